package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (outside code): plain, there is no config server, so a fetch
 * fails and every key has its default (the empty string).
 */
public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private volatile FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private volatile Map<String, String> mValues = Collections.emptyMap();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Task.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.forException(new IllegalStateException("no remote config server"));
    }

    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }
}
