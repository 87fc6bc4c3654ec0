package arch.talent.permissions.proto;

import android.app.Activity;

import androidx.annotation.NonNull;

import arch.talent.permissions.Chain;

/**
 * Shows the permission UI; each method must end in exactly one call on the dispatcher or boost
 * it is given.
 */
public interface PermissionUIFactory {

    /**
     * Before the system is asked (requests with {@link arch.talent.permissions.Request#FLAG_RATIONALE}).
     */
    void showPermissionRequest(@NonNull Activity context, @NonNull PermissionDispatcher dispatcher, @NonNull Chain chain);

    /**
     * After a permission was denied for good (requests with
     * {@link arch.talent.permissions.Request#FLAG_SETTINGS}).
     */
    void showSettingsRequest(@NonNull Activity context, SettingsBoost settingsBoost, @NonNull Chain chain);
}
