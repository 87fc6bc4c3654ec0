/*
 * Permission checker for ACCESS_NOTIFICATION_POLICY that, on API 23 and up, asks
 * NotificationManager whether this app has been granted Do Not Disturb policy access.
 */
package arch.talent.permissions.impls.checkers;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import arch.talent.permissions.proto.PermissionChecker;

public class NotificationPolicyChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission);
    }


    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        // Below API 23 there is no Do Not Disturb access to grant, and this returns true.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null NotificationManager short-circuits to false, so isNotificationPolicyAccessGranted
        // is only called on a service that was actually returned.
        return manager != null && manager.isNotificationPolicyAccessGranted();
    }

    @Override
    public int getOrder() {
        return 60;
    }
}
