package com.file.explorer.foundation.bean;

import java.io.File;

/**
 * A storage root of a documents provider (device storage, downloads, a network connection), read
 * from its roots cursor.
 */
public class StorageRoot {
    public final String rootId;
    public final String documentId;
    public final String title;
    public final long availableBytes;
    public final long capacityBytes;
    /** The root's folder. */
    public final File file;
    public final int flags;

    public StorageRoot(String rootId, String documentId, String title, long availableBytes,
                       long capacityBytes, File file, int flags) {
        this.rootId = rootId;
        this.documentId = documentId;
        this.title = title;
        this.availableBytes = availableBytes;
        this.capacityBytes = capacityBytes;
        this.file = file;
        this.flags = flags;
    }

    public long getUsedBytes() {
        return capacityBytes - availableBytes;
    }
}
