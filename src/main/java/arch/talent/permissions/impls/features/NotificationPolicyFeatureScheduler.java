/*
 * Scheduler for ACCESS_NOTIFICATION_POLICY that opens the system Do Not Disturb access settings
 * through the Starter with the caller's request code; any Throwable raised while starting the
 * activity propagates to the caller.
 */
package arch.talent.permissions.impls.features;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.Starter;

public class NotificationPolicyFeatureScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        // No SDK check comes before the launch, whereas NotificationPolicyChecker treats this
        // permission as granted below API 23.
        starter.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        return Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission);
    }
}
