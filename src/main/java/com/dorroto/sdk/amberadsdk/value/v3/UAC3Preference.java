/*
 * Stores a per-event "already sent" flag as a boolean in a private SharedPreferences file, keyed
 * by event name, through one eagerly created instance.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.renrafen.lib.config.GlobalConfig;

public class UAC3Preference {

    public static final String PREFERENCE_NAME = "_lib_ad_sp_ad_value_v3";

    public Context mContext;
    public static final UAC3Preference sInstance = new UAC3Preference();

    public UAC3Preference() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
    }

    public static UAC3Preference get() {
        return sInstance;
    }

    public SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public SharedPreferences getSharePreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasEventSent(@NonNull String eventName) {
        SharedPreferences preferences = getSharePreferences();
        return preferences.getBoolean(eventName, false);
    }

    public void setEventHasSent(@NonNull String eventName) {
        // apply writes to disk in the background, but the in-memory value is visible to
        // hasEventSent right away.
        getEditor().putBoolean(eventName, true).apply();
    }
}
