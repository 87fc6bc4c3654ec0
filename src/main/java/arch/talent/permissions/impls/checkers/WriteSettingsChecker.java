package arch.talent.permissions.impls.checkers;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import arch.talent.permissions.proto.PermissionChecker;

/**
 * WRITE_SETTINGS: from API 23 a switch in system settings (Settings.System.canWrite).
 */
public class WriteSettingsChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.System.canWrite(context);
    }

    @Override
    public int getOrder() {
        return 60;
    }
}
