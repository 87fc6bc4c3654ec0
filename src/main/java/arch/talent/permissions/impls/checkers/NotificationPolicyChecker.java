package arch.talent.permissions.impls.checkers;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import arch.talent.permissions.proto.PermissionChecker;

public class NotificationPolicyChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission);
    }


    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        // Below API 21 notifications are assumed enabled and this returns true.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // Whether notifications are enabled for the app decides the result; policy access itself
        // is not queried.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public int getOrder() {
        return 60;
    }
}
