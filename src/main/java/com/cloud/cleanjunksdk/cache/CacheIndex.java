package com.cloud.cleanjunksdk.cache;

import java.io.File;

/**
 * Opens a folder for listing its entries' names.
 */
public final class CacheIndex {

    /**
     * Null when path is not a folder.
     */
    public static CacheIndexReader.CacheIndexEntry open(String path) {
        File dir = new File(path);
        return dir.isDirectory() ? new CacheIndexReader.CacheIndexEntry(dir) : null;
    }
}
