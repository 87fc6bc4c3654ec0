/*
 * Scheduler for LOCATION_HARDWARE that opens the system location source settings, where GPS can be
 * switched on, through the Starter with the given request code.
 */
package arch.talent.permissions.impls.schdulers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.Starter;

public class LocationFeatureScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        // This pairs with LocationFeatureChecker, which counts this permission as granted only
        // once the GPS provider is enabled.
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        starter.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        return Manifest.permission.LOCATION_HARDWARE.equals(permission);
    }
}
