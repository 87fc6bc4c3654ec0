package arch.talent.permissions.proto;

import android.content.Context;

import arch.talent.permissions.Chain;

/**
 * Obtains a permission that no runtime dialog grants (a "feature" switched on in system
 * settings) by opening its settings screen.
 */
public interface FeaturePermissionScheduler {

    /**
     * Opens the settings screen through the starter; the permission is checked again when the
     * screen returns its result under requestCode.
     */
    void launchSettings(Starter starter, Chain chain, int requestCode) throws Throwable;

    boolean handlesPermission(Context context, String permission);
}
