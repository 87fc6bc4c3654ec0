package arch.talent.permissions.impls.features;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import arch.talent.permissions.Chain;
import arch.talent.permissions.proto.FeaturePermissionScheduler;
import arch.talent.permissions.proto.Starter;

/**
 * Opens the "display over other apps" screen of this app.
 */
public class FloatWindowFeatureScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + chain.getActivity().getPackageName()));
        starter.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }
}
