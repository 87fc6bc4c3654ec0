package arch.talent.permissions.proto;

import androidx.annotation.NonNull;

import arch.talent.permissions.Chain;

/**
 * Answer of the settings UI (shown for permissions denied for good): open the app's settings
 * screen, or give up.
 */
public interface SettingsBoost {
    void goToSettings(@NonNull Chain chain);

    void cancel(@NonNull Chain chain);
}
