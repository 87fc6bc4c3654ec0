package com.cloud.cleanjunksdk.cacheforone;

import com.cloud.cleanjunksdk.cache.FileAccessChecker;
import com.cloud.cleanjunksdk.cache.FileSizeCalc;

import java.io.File;

/**
 * FileAccessChecker for the one-app cache scan's rules: a split rule's sub path is the file-name
 * pattern.
 */
public final class CacheFileChecker {

    public static boolean check(PathBean pathBean, String path) {
        File match = FileAccessChecker.find(path, pathBean.isSplit() ? pathBean.getSubPath() : null);
        if (match == null) {
            return false;
        }
        pathBean.setCleanPath(match.getAbsolutePath());
        pathBean.setSize(FileSizeCalc.getFolderSize(match));
        return true;
    }
}
