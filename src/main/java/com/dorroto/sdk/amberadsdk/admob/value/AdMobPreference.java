/*
 * Persists the ad value totals and the AC25 sent flags in one private SharedPreferences file,
 * reached through a single shared instance. Each call opens the file from the stored context.
 * Writes use apply, which updates memory at once and writes to disk asynchronously. Missing keys
 * read as 0 for totals and false for flags.
 */
package com.dorroto.sdk.amberadsdk.admob.value;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.config.GlobalConfig;

public class AdMobPreference {

    public static final String KEY_AD_VALUE_MICROS_AC_25 = "ad_value_micros_ac_25";
    public static final String KEY_AD_VALUE_MICROS_AC_30 = "ad_value_micros_ac_30";

    public static AdMobPreference get() {
        return sInstance;
    }

    public final static AdMobPreference sInstance = new AdMobPreference();

    public Context mContext;
    public static final String PREFERENCE_NAME = "_lib_ad_sp_admob";

    {
        // Runs when sInstance is built at class load, so the context is fixed at that moment.
        mContext = GlobalConfig.getInstance().getGlobalContext();
    }

    private SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getSharePreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void updateAC25AdValueMicros(long micros) {
        getEditor().putLong(KEY_AD_VALUE_MICROS_AC_25, micros).apply();
    }

    public void updateAC30AdValueMicros(long micros) {
        getEditor().putLong(KEY_AD_VALUE_MICROS_AC_30, micros).apply();
    }

    /**
     * Each AC25 event name is itself used as a boolean key, stored in the same file as the two
     * total keys.
     */
    public void updateAc25Type(@AdMobAdValueUploadManager.AC25Define String type) {
        getEditor().putBoolean(type, true).apply();
    }

    /**
     * A flag stays true once set, since nothing in this class ever clears it.
     */
    public boolean hasSendAc25Type(@AdMobAdValueUploadManager.AC25Define String type) {
        return getSharePreferences().getBoolean(type, false);
    }

    public long getAC25AdValueMicros() {
        return getSharePreferences().getLong(KEY_AD_VALUE_MICROS_AC_25, 0);
    }

    public long getAC30AdValueMicros() {
        return getSharePreferences().getLong(KEY_AD_VALUE_MICROS_AC_30, 0);
    }
}
