package arch.talent.permissions.impls.checkers.floatwindow;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import arch.talent.permissions.Request;
import arch.talent.permissions.proto.OSCheckerProxy;
import arch.talent.permissions.proto.PermissionChecker;

/**
 * SYSTEM_ALERT_WINDOW (floating windows): from API 23 a switch in system settings
 * (Settings.canDrawOverlays); before, granted unless a restricted system denies its app op.
 */
public class FloatWindowPermissionChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if ((dangerousCharacteristics & Request.FLAG_SYSTEM_RESTRICTED) == 0) {
            return true;
        }
        return OSCheckerProxy.Factory.check(context, permission) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public int getOrder() {
        return 60;
    }
}
