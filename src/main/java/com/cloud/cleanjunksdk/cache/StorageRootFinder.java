package com.cloud.cleanjunksdk.cache;

import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.util.ArrayList;

/**
 * The storage roots whose folders the ad rules are resolved in.
 */
public final class StorageRootFinder {

    public ArrayList<String> findRoots() {
        return SDCardTools.getSdCardPaths();
    }
}
