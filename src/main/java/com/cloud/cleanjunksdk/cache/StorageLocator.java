package com.cloud.cleanjunksdk.cache;

import com.cloud.cleanjunksdk.tools.SDCardTools;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Finds the folders that cache rules name by hash: the storage roots, the folders directly under
 * them and the folders directly under one of those, each keyed by FileHasher.hash of its name.
 */
public final class StorageLocator {

    /**
     * Hash of the name of each entry directly under a storage root, mapped to its absolute path.
     */
    public static HashMap<String, String> getHashedRoots() {
        HashMap<String, String> roots = new HashMap<>();
        for (String storage : SDCardTools.getSdCardPaths()) {
            roots.putAll(listHashedChildren(storage));
        }
        return roots;
    }

    /**
     * Hash of the name of each entry directly under dir, mapped to its absolute path; empty when
     * dir cannot be listed.
     */
    public static HashMap<String, String> listHashedChildren(String dir) {
        HashMap<String, String> children = new HashMap<>();
        MessageDigest digest = FileHasher.getDigest();
        String[] names = dir == null ? null : new File(dir).list();
        if (names != null) {
            for (String name : names) {
                children.put(FileHasher.hash(digest, name), new File(dir, name).getAbsolutePath());
            }
        }
        return children;
    }
}
