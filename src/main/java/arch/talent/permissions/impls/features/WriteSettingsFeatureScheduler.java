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
 * Opens the "modify system settings" screen of this app.
 */
public class WriteSettingsFeatureScheduler implements FeaturePermissionScheduler {

    @Override
    public void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + chain.getActivity().getPackageName()));
        starter.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handlesPermission(Context context, String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }
}
