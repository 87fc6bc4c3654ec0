/*
 * Storage permission model that also provides the usage stats permission name and a fixed flag
 * value.
 */
package com.file.explorer.clean;

import com.file.explorer.foundation.archive.StoragePermissionModel;

public class CleanGodModel extends StoragePermissionModel implements CleanGodContract.Model {

    @Override
    public String[] getUsageStatsPermissions() {
        return new String[]{"android.permission.PACKAGE_USAGE_STATS"};
    }

    @Override
    public int getPermissionFlags() {
        return 8192;
    }
}
