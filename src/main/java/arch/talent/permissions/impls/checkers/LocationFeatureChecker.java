/*
 * Permission checker that claims only LOCATION_HARDWARE and counts it as granted when the GPS
 * location provider is enabled; below API 26 it reports true outright.
 */
package arch.talent.permissions.impls.checkers;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import arch.talent.permissions.proto.PermissionChecker;

public class LocationFeatureChecker implements PermissionChecker {
    @Override
    public boolean matchesPermission(Context context, String permission, int dangerousCharacteristics) {
        return Manifest.permission.LOCATION_HARDWARE.equals(permission);
    }


    @Override
    public boolean isGranted(Context context, String permission, int dangerousCharacteristics) {
        // Below Android O (API 26) the provider check is skipped and the feature counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        // A null LocationManager from getSystemService counts as not granted.
        return false;
    }

    @Override
    public int getOrder() {
        // Same order value, 60, as the two notification checkers in this package.
        return 60;
    }
}
