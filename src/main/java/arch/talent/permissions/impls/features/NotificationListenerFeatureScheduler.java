/*
 * Scheduler for BIND_NOTIFICATION_LISTENER_SERVICE that sends the user to the system notification
 * listener settings through the given Starter and forwards the caller's requestCode with the
 * launch.
 */
package arch.talent.permissions.impls.features;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.Starter;

public class NotificationListenerFeatureScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        final Intent intent = new Intent();
        // The action is a literal string rather than a Settings constant, so it must match the
        // platform's action name exactly for the screen to open.
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        starter.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        return Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(permission);
    }
}
