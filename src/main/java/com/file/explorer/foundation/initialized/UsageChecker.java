/*
 * Answers the permission library's usage-access question by reading app ops rather than the normal
 * permission grant. matchesPermission claims only PACKAGE_USAGE_STATS. isGranted checks the app op
 * for this process's uid and package, and uses the permission check only when the op is left at
 * its default mode.
 */
package com.file.explorer.foundation.initialized;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import arch.talent.permissions.proto.PermissionChecker;

import java.util.Objects;

public class UsageChecker implements PermissionChecker {

    public UsageChecker() {
    }

    @Override
    public boolean matchesPermission(Context context, String permission, int permissionCode) {
        // permissionCode is ignored. Objects.equals also returns false for a null permission, with
        // no exception.
        return Objects.equals(permission, Manifest.permission.PACKAGE_USAGE_STATS);
    }

    @Override
    public int getOrder() {
        return 60;
    }

    @Override
    public boolean isGranted(@NonNull Context context, String permission, int permissionCode) {
        return hasUsageStatsPermission(context);
    }

    private boolean hasUsageStatsPermission(@NonNull Context context) {
        // Before API 21 this check counts access as granted.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With no AppOpsManager available, access is reported as not granted.
        if (appOpsManager == null) {
            return false;
        }
        // checkOpNoThrow returns a mode value instead of throwing a SecurityException.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());

        // MODE_DEFAULT: fall back to the PACKAGE_USAGE_STATS permission check
        if (mode == AppOpsManager.MODE_DEFAULT) {
            // The permission check is used only on API 23 and later. On API 21 and 22 a default
            // mode counts as denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            } else {
                return false;
            }
        }

        // Any other mode, such as MODE_IGNORED or MODE_ERRORED, counts as denied.
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
}
