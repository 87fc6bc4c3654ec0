package arch.talent.permissions.impls.checkers;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import arch.talent.permissions.Request;
import arch.talent.permissions.proto.OSCheckerProxy;
import arch.talent.permissions.proto.PermissionChecker;

/**
 * API 21-22: a permission held since install counts as granted, unless the system is restricted
 * (Request.FLAG_SYSTEM_RESTRICTED), where its app op must also be allowed.
 */
public class BelowMChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if ((dangerousCharacteristics & Request.FLAG_SYSTEM_RESTRICTED) == 0) {
            return true;
        }
        return OSCheckerProxy.Factory.check(context, permission) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public int getOrder() {
        return 100;
    }
}
