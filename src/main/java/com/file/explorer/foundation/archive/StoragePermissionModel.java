package com.file.explorer.foundation.archive;

import android.Manifest;

import androidx.annotation.NonNull;

/**
 * The permission model of every screen that reads or writes shared storage: it asks for the
 * storage permissions.
 */
public class StoragePermissionModel implements PermissionContract.Model {
    public static final int REQUEST_CODE = 0x5701;

    @NonNull
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
