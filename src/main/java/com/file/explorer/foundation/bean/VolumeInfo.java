package com.file.explorer.foundation.bean;

import android.text.TextUtils;

/**
 * The fields StorageUtils reads from the platform's hidden android.os.storage.VolumeInfo.
 */
public class VolumeInfo {
    public final String id;
    public final int type;
    public final DiskInfo disk;
    public final String partGuid;
    public int mountFlags;
    public int mountUserId;
    public int state;
    public String fsType;
    public String fsUuid;
    public String fsLabel;
    public String path;
    public String internalPath;

    public VolumeInfo(String id, int type, DiskInfo disk, String partGuid) {
        this.id = id;
        this.type = type;
        this.disk = disk;
        this.partGuid = partGuid;
    }

    public String getId() {
        return id;
    }

    /**
     * The volume's own label (its file system label), or null when it has none.
     */
    public String getDescription() {
        return TextUtils.isEmpty(fsLabel) ? null : fsLabel;
    }
}
