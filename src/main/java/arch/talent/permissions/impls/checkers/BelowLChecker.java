package arch.talent.permissions.impls.checkers;

import android.content.Context;
import android.os.Build;

import arch.talent.permissions.proto.PermissionChecker;

/**
 * Before API 21 permissions are granted at install time: every permission counts as granted.
 */
public class BelowLChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        return true;
    }

    @Override
    public int getOrder() {
        return 100;
    }
}
