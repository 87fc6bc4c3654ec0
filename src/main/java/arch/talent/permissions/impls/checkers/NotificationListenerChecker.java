/*
 * Permission checker for BIND_NOTIFICATION_LISTENER_SERVICE that counts the permission as granted
 * when this app's package name is among the packages with an enabled notification listener.
 */
package arch.talent.permissions.impls.checkers;

import android.Manifest;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import arch.talent.permissions.proto.PermissionChecker;

public class NotificationListenerChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(permission);
    }


    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        // This check runs on every API level, with no SDK gate like the one in the sibling
        // checkers.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public int getOrder() {
        return 60;
    }
}
