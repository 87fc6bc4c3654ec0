package com.lorlebex.sdk;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Finds the apk files that CloudScanClient.scanFiles is given: a path may be one apk or a folder,
 * which is walked recursively.
 */
public class ScanUtils {

    /**
     * Returns the absolute paths of the files named *.apk at or below the given file; an unreadable
     * or missing path gives an empty set.
     */
    public static Set<String> scanPackageNames(File file) {
        Set<String> apks = new HashSet<>();
        if (file == null || !file.exists()) {
            return apks;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    apks.addAll(scanPackageNames(child));
                }
            }
        } else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
            apks.add(file.getAbsolutePath());
        }
        return apks;
    }
}
