package com.cloud.cleanjunksdk.cache;

import java.io.File;

/**
 * Sizes of junk paths: a file's length, or the sum of everything under a folder.
 */
public final class FileSizeCalc {

    public static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
