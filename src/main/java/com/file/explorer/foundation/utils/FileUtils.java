/*
 * Static helpers for local file work: path containment checks, recursive copy, move and delete,
 * unique name generation, size formatting, MIME lookup and media rescans. Copy and file moves pass
 * target names through getUniqueFile, so a clash with an existing file yields a numbered sibling
 * instead of replacing it. Delete and move throw an unchecked RuntimeException at the first entry
 * that fails, and steps already done stay done. Copy throws IOException, or
 * UnsupportedOperationException when a folder cannot be made.
 */
package com.file.explorer.foundation.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.arch.app.components.Resource;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.base.IOUtils;

import com.file.explorer.foundation.R;
import com.file.explorer.ftp.NetworkFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

public final class FileUtils {

    /**
     * Fallback when a name has no extension or MimeTypeMap has no mapping for it, and also for a
     * null NetworkFile.
     */
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Used for B and KB with exactly one decimal place: 512 bytes prints "512.0B".
     */
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.0");
    /**
     * Used for MB and G with two decimal places: 1.5 GiB prints "1.50G".
     */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#.00");

    /**
     * 检查第二个文件是否是是同一个目录或者是其子目录或文件，如果是则return true。
     */
    public static boolean isSameOrChildPath(File parent, File child) {
        // A null on either side means no containment.
        if (parent == null || child == null) {
            return false;
        }
        // Comparison is purely textual on absolute paths; no canonicalization is done.
        final String parentPath = parent.getAbsolutePath();
        final String childPath = child.getAbsolutePath();
        if (parentPath.equals(childPath)) {
            return true;
        }
        // The added slash stops a sibling prefix from matching: parent /a/b does not contain
        // /a/bc, since "/a/bc" does not start with "/a/b/".
        String parentPathWithSlash = parentPath;
        if (!parentPath.endsWith("/")) {
            parentPathWithSlash += "/";
        }
        if (childPath.startsWith(parentPathWithSlash)) {
            return true;
        }
        return false;
    }

    /**
     * 拷贝目录
     */
    public static void copyDirectory(File sourceDirectory, File targetDirectory) throws IOException {
        // A source that is not a directory is ignored without error.
        if (!sourceDirectory.isDirectory()) {
            return;
        }
        final String directoryName = sourceDirectory.getName();
        // The source folder is recreated by name inside the target, so copying /x/docs into /y
        // gives /y/docs; an existing /y/docs is merged into.
        final File dir = new File(targetDirectory, directoryName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new UnsupportedOperationException("directory create failed!");
            }
        }
        // listFiles gives null when the folder cannot be read; the copy then leaves only the empty
        // folder.
        final File[] files = sourceDirectory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders recurse with the new folder as their target; files that clash get
                    // numbered names.
                    copyDirectory(file, dir);
                } else {
                    copyFile(file, dir);
                }
            }
        }
    }

    /**
     * 拷贝文件
     */
    public static void copyFile(File sourceFile, File targetDirectory) throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(sourceFile);
            // The name is made unique before the output is opened, so an existing file is kept and
            // the copy becomes e.g. name(1).ext.
            final File targetFile = getUniqueFile(new File(targetDirectory, sourceFile.getName()));
            output = new FileOutputStream(targetFile);
            // Below Android Q the streams are copied by hand in 10 KiB chunks; from Q on, the
            // platform copy helper is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                byte[] buffer = new byte[10 * 1024];
                int byteCount = 0;
                while ((byteCount = input.read(buffer)) != -1) {
                    output.write(buffer, 0, byteCount);
                }
            } else {
                android.os.FileUtils.copy(input, output);
            }
        } finally {
            // Both streams are closed even when the copy throws, and close errors are not
            // reported.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * 删除目录及所有子目录下所有文件
     */
    public static void deleteRecursively(File directory) {
        // A null listing (not a directory, or unreadable) returns early and deletes nothing, not
        // even the directory itself.
        final File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                deleteFile(file);
            }
        }
        // The directory is deleted last, once emptied, because File.delete fails on a non-empty
        // directory.
        deleteFile(directory);
    }

    public static void deleteIfExists(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                deleteFile(file);
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File sourceFile) {
        // A failure throws, which stops a recursive delete partway and leaves the remaining
        // entries in place.
        if (!sourceFile.delete()) {
            throw new RuntimeException("delete file (" + sourceFile.getAbsolutePath() + ")failed. ");
        }
    }

    /**
     * Units are powers of 1024: 1536 gives "1.5KB" and 5,242,880 gives "5.00MB".
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes both print "0B".
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return ONE_DECIMAL_FORMAT.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return ONE_DECIMAL_FORMAT.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return TWO_DECIMAL_FORMAT.format(size / (1024 * 1024.0)) + "MB";
        } else {
            return TWO_DECIMAL_FORMAT.format(size / (1024 * 1024 * 1024.0)) + "G";
        }
    }

    /**
     * 用于创建新文件时，文件名有重复则自动加(1) , 例如：untitled(1).txt, untitled(2).txt.....
     */
    public static File getUniqueFile(File file) {
        // No file is created, so the returned name is only known to be free at the moment of the
        // check.
        if (!file.exists()) {
            return file;
        } else {
            final String fileName = file.getName();
            final String format = FileUtil.getFileFormat(fileName);
            String baseName = FileUtil.getFileNameNoFormat(fileName);
            // A name with no base part falls back to a default name from string resources.
            if (TextUtils.isEmpty(baseName)) {
                baseName = Resource.getString(R.string.app_explorer_new_file_name);
            }
            // The counter starts at 1 and rises until a free name is found: with a.txt and
            // a(1).txt present, a(2).txt is returned.
            int count = 1;
            File parent = file.getParentFile();
            File newFile;
            do {
                final String suffix = String.format(Locale.ENGLISH, "%1$s(%2$d).%3$s", baseName, count, format);
                newFile = new File(parent, suffix);
                ++count;
            } while (newFile.exists());
            return newFile;
        }
    }

    /**
     * A null file maps to the default type and a directory to the DocumentsContract directory
     * type; other files go by their extension.
     */
    public static String getMimeType(NetworkFile file) {
        if (file == null) {
            return DEFAULT_MIME_TYPE;
        }

        if (file.isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        }

        final String fileName = file.getName();
        return getMimeTypeFromName(fileName);
    }

    /**
     * Requires a non-null file, since no null check is made here.
     */
    public static String getMimeType(File file) {
        if (file.isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        }
        return getMimeTypeFromName(file.getName());
    }

    public static String getMimeTypeFromName(String fileName) {
        // The extension is the text after the last dot, lowercased: "Photo.JPG" looks up "jpg". A
        // name without a dot gets the default type.
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            final String extension = fileName.substring(index + 1).toLowerCase();
            // The parameter is reused to hold the lookup result.
            fileName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (fileName != null) {
                return fileName;
            }
        }

        return DEFAULT_MIME_TYPE;
    }

    /**
     * 获取目录下子文件的路径
     */
    public static String getChildPath(File currentDirectory, String fileName) {
        // A null directory or an empty name gives an empty string, not the directory path.
        if (currentDirectory == null || TextUtils.isEmpty(fileName)) {
            return "";
        }

        return new File(currentDirectory, fileName).getPath();
    }

    public static String joinPath(String directory, String fileName) {
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return "";
        }

        // Separators are not normalized: "/a/" and "b" give "/a//b".
        return directory + File.separator + fileName;
    }

    public static void moveFile(File sourceFile, File targetFile) {
        // Directories go to the merging directory move; single files get a unique target name.
        if (sourceFile.isDirectory()) {
            moveDirectory(sourceFile, targetFile);
        } else {
            moveFileSafely(sourceFile, targetFile);
        }
    }

    public static void moveDirectory(File sourceDirectory, File targetDirectory) {
        // When the target is absent, the whole tree moves in one rename, and a failed rename
        // throws.
        if (!targetDirectory.exists()) {
            if (!sourceDirectory.renameTo(targetDirectory)) {
                throw new RuntimeException("move file failed." + "file path = " + sourceDirectory.getAbsolutePath());
            }
        } else {
            // Otherwise the contents merge into the existing target one entry at a time, clashing
            // files get numbered names, and the emptied source directory is left in place.
            final File[] files = sourceDirectory.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    moveDirectory(file, new File(targetDirectory, file.getName()));
                } else {
                    moveFileSafely(file, new File(targetDirectory, file.getName()));
                }
            }
        }
    }

    public static void moveFileSafely(File sourceFile, File targetFile) {
        // Renames to a unique variant of the target, so an existing target is kept: moving a.txt
        // onto an existing b.txt gives b(1).txt.
        if (!sourceFile.renameTo(getUniqueFile(targetFile))) {
            throw new RuntimeException("move file failed." + "file path = " + sourceFile.getAbsolutePath());
        }
    }

    /**
     * 刷新媒体库
     */
    public static void scanMedia(Context context, String... paths) {
        // The scanner is asked to index the given paths with null MIME types, and the completion
        // callback ignores the result.
        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

}
