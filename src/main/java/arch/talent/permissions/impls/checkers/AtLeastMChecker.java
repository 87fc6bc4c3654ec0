package arch.talent.permissions.impls.checkers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import arch.talent.permissions.proto.PermissionChecker;

/**
 * API 23 on: runtime permissions, as the package manager holds them.
 */
public class AtLeastMChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getOrder() {
        return 100;
    }
}
