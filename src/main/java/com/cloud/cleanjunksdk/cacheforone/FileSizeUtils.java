package com.cloud.cleanjunksdk.cacheforone;

import com.cloud.cleanjunksdk.cache.FileSizeCalc;

import java.io.File;

/**
 * The one-app cache scan's name for FileSizeCalc.
 */
public final class FileSizeUtils {

    public static long getSize(File file) {
        return FileSizeCalc.getFolderSize(file);
    }
}
