/*
 * Wraps the Firebase Remote Config singleton with one-time settings and a throttled fetch. Reads
 * through getString first call syncRemoteConfig, which fetches and activates at most once per six
 * hours of validity and skips while a fetch is in flight. Three static flags are shared across
 * threads: the init flag, the in-flight flag and the time of the last successful fetch.
 */
package com.dorroto.sdk.amberadsdk.config;

import com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3Util;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfig {

    public static final String TAG = "RemoteConfig";

    public static final long VALIDATE_TIME = 21600000L; // 6h

    public static boolean isInit;
    public static volatile boolean sSyncing;
    /**
     * Starts at 0, so the first check sees the config as stale and fetches.
     */
    public static volatile long mLastUpdateTime;

    public static boolean checkIsValidateConfig() {
        return System.currentTimeMillis() - mLastUpdateTime < VALIDATE_TIME;
    }

    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        syncRemoteConfig();
        return getRemoteConfig();
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if (isInit) {
            return firebaseRemoteConfig;
        }
        synchronized (RemoteConfig.class) {
            // Checked again under the lock so the settings are applied once; the minimum fetch
            // interval becomes 21600 seconds, matching VALIDATE_TIME.
            if (!isInit) {
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(VALIDATE_TIME / 1000)
                        .build();
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                isInit = true;
            }
        }
        return firebaseRemoteConfig;
    }

    public static String getString(String key) {
        return getFirebaseRemoteConfig().getString(key);
    }

    public static void syncRemoteConfig() {

        if (checkIsValidateConfig()) {
            return;
        }

        if (sSyncing) {
            return;
        }
        sSyncing = true;

        getRemoteConfig().fetchAndActivate().addOnCompleteListener(task -> {
            // Cleared on success and failure alike; a failed fetch leaves mLastUpdateTime
            // unchanged, so the next read tries again.
            sSyncing = false;
            if (task.isSuccessful()) {
                mLastUpdateTime = System.currentTimeMillis();

                // getString here calls syncRemoteConfig again, which returns at once because
                // mLastUpdateTime was just updated.
                if ("true".equals(getString("remoteconfig_arrive_tag"))
                        && !UAC3Preference.get().hasEventSent("remoteconfig_arrive_tag")) {
                    // The event is marked as sent before it goes out, so it is sent at most once
                    // per stored preference.
                    UAC3Preference.get().setEventHasSent("remoteconfig_arrive_tag");
                    UAC3Util.sendEvent2Firebase("remoteconfig_arrive_tag");
                }
            }
        });

    }

}
