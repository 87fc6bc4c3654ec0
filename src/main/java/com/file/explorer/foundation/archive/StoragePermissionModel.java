package com.file.explorer.foundation.archive;

import android.Manifest;

import androidx.annotation.NonNull;

/**
 * The permission model of the screens that read and write shared storage (security scan, cleaner,
 * explorer, home): both external storage permissions, under one request code.
 */
public class StoragePermissionModel implements PermissionContract.Model {

    public static final int REQUEST_CODE = 0x5354;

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
