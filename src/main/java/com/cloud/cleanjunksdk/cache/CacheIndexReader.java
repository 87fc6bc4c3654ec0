package com.cloud.cleanjunksdk.cache;

import java.io.File;

/**
 * A folder opened by CacheIndex and the list of its entries' names.
 */
public final class CacheIndexReader {

    public static final class CacheIndexEntry {

        public final File dir;

        public CacheIndexEntry(File dir) {
            this.dir = dir;
        }

        /**
         * Null when the folder cannot be listed.
         */
        public CacheEntryList listEntries() {
            String[] names = dir.list();
            return names == null ? null : new CacheEntryList(names);
        }

        public void close() {
        }
    }

    public static final class CacheEntryList {

        public final String[] names;

        public CacheEntryList(String[] names) {
            this.names = names;
        }

        public int size() {
            return names.length;
        }

        public String getName(int index) {
            return names[index];
        }

        public void close() {
        }
    }
}
