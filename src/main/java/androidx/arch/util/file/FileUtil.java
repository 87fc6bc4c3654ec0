package androidx.arch.util.file;

import java.io.File;
import java.util.Locale;

/**
 * File sizes and file-name parts.
 */
public final class FileUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtil() {
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more (1024 per step), with up to
     * two decimals: 1536 gives "1.5 KB", 0 gives "0 B".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.ENGLISH, "%.2f", value);
        // drop trailing zeros: "1.50" -> "1.5", "2.00" -> "2"
        number = number.replaceAll("\\.?0+$", "");
        return number + " " + UNITS[unit];
    }

    /**
     * The total length of the files under dir (the file's own length for a file); 0 for a path
     * that does not exist.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * The extension without its dot ("jpg" for "photo.jpg"); empty when the name has no dot.
     */
    public static String getFileFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The name without its extension ("photo" for "photo.jpg", "" for ".txt").
     */
    public static String getFileNameNoFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
