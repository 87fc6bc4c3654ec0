package com.cloud.cleanjunksdk.cacheforone;

import com.cloud.cleanjunksdk.cache.StorageLocator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The one-app cache scan's names for StorageLocator.
 */
public final class StoragePaths {

    public static HashMap<String, String> getRootPaths() {
        return StorageLocator.getHashedRoots();
    }

    public static HashMap<String, String> getSubPaths(String dir) {
        return StorageLocator.listHashedChildren(dir);
    }

    public static ArrayList<String> getStorageRoots() {
        return StorageLocator.getStoragePaths();
    }
}
