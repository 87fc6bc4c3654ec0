package com.file.explorer.archive;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Which files are archives, which of them the explorer can open in place (zip), and a plain
 * java.util.zip extraction of one entry.
 */
public final class Archives {
    /** The archive types the media store may report. */
    public static final List<String> MIME_TYPES = Arrays.asList("application/zip",
            "application/x-zip-compressed", "application/x-7z-compressed",
            "application/x-rar-compressed", "application/vnd.rar", "application/x-tar",
            "application/gzip", "application/x-gzip");
    /** The types browsed and extracted in place, through zip4j. */
    public static final List<String> SUPPORTED_TYPES = Arrays.asList("application/zip",
            "application/x-zip-compressed");
    public static final List<String> EXTENSIONS = Arrays.asList("zip", "7z", "rar", "tar", "gz", "tgz");

    private Archives() {
    }

    /**
     * Whether the file at path is an archive, judged by its extension.
     */
    public static boolean isArchive(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static boolean isSupported(String mimeType) {
        return mimeType != null && SUPPORTED_TYPES.contains(mimeType);
    }

    /**
     * The archive types as a quoted, comma separated list, for an SQL "IN (...)".
     */
    public static String mimeTypeList() {
        StringBuilder builder = new StringBuilder();
        for (String type : MIME_TYPES) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append('\'').append(type).append('\'');
        }
        return builder.toString();
    }

    /**
     * Extracts the entry entryPath of the zip (with everything under it when it is a folder) into
     * dest, under the name name.
     */
    public static void unzipEntry(File dest, File zip, String entryPath, String name) throws IOException {
        String prefix = entryPath.startsWith("/") ? entryPath.substring(1) : entryPath;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (!entryName.startsWith(prefix)) {
                    continue;
                }
                File target = new File(new File(dest, name), entryName.substring(prefix.length()));
                String destPath = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                String base = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
                if (!targetPath.equals(destPath) && !targetPath.startsWith(base)) {
                    throw new IOException("Entry outside the destination: " + entryName);
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
