/*
 * Opens the system's usage-access settings screen for PACKAGE_USAGE_STATS. It claims only that
 * permission, and the result comes back under the library's request code.
 */
package com.file.explorer.foundation.initialized;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.Starter;

public class UsageScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        // The request code is passed through unchanged so the result can be matched to this chain.
        starter.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        // Calling equals on the constant means a null permission returns false.
        return Manifest.permission.PACKAGE_USAGE_STATS.equals(permission);
    }
}
