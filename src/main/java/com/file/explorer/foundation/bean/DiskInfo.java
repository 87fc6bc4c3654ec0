package com.file.explorer.foundation.bean;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The fields StorageUtils reads from the platform's hidden android.os.storage.DiskInfo.
 */
public class DiskInfo {
    public static final int FLAG_ADOPTABLE = 1;
    public static final int FLAG_DEFAULT_PRIMARY = 2;
    public static final int FLAG_SD = 4;
    public static final int FLAG_USB = 8;

    public final String id;
    public final int flags;
    public long size;
    public String label;
    public int volumeCount;
    public String sysPath;

    public DiskInfo(String id, int flags) {
        this.id = id;
        this.flags = flags;
    }

    /**
     * A label worth showing: not empty and not a controller's generic name ("ata", "generic ...",
     * "usb ...", "multiple ...").
     */
    public boolean isValidLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return false;
        }
        String lower = label.trim().toLowerCase(Locale.ROOT);
        return !lower.isEmpty() && !lower.equals("ata") && !lower.contains("generic")
                && !lower.startsWith("usb") && !lower.startsWith("multiple");
    }
}
