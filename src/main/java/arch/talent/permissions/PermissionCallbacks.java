package arch.talent.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The outcome of a request. When some permissions are granted, onPermissionsGranted is called
 * (allGranted tells whether all were); when some are denied, onPermissionsDenied is called after
 * it.
 */
public interface PermissionCallbacks {

    void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions, boolean allGranted);

    void onPermissionsDenied(int requestCode, @NonNull List<String> grantedPermissions,
                             @NonNull List<String> deniedPermissions);
}
