/*
 * Persists the two revenue totals and the milestone sent flags in one private SharedPreferences
 * file. Totals are written as decimal strings and parsed back with Double.parseDouble, reading 0
 * when absent. Flags are booleans keyed by the milestone event name.
 */
package com.dorroto.sdk.amberadsdk.value;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.renrafen.lib.config.GlobalConfig;

public class EcpmPreference {
    public static final EcpmPreference sInstance = new EcpmPreference();
    public static final String PREFERENCE_NAME = "_lib_ad_sp_ecpm_value";
    public static final String KEY_AD_VALUE_MICROS_AC_25 = "ad_value_micros_ac_25";
    public static final String KEY_AD_VALUE_MICROS_AC_30 = "ad_value_micros_ac_30";
    /**
     * Taken once from GlobalConfig when the eager singleton is built, so that context must already
     * be set before this class is first used.
     */
    public Context mContext;

    public EcpmPreference() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
    }

    public static EcpmPreference get() {
        return sInstance;
    }

    private SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getSharePreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String get(@NonNull String key) {
        return getSharePreferences().getString(key, "[]");
    }

    public double getAC25AdValueMicros() {
        // The update methods below write this key with String.valueOf, which parseDouble reads
        // back to the same double.
        String valueStr = getSharePreferences().getString(KEY_AD_VALUE_MICROS_AC_25, "0");
        return Double.parseDouble(valueStr);
    }

    public double getAC30AdValueMicros() {
        String valueStr = getSharePreferences().getString(KEY_AD_VALUE_MICROS_AC_30, "0");
        return Double.parseDouble(valueStr);
    }

    public boolean hasSendAc25Type(String type) {
        return getSharePreferences().getBoolean(type, false);
    }

    public void updateAC25AdValueMicros(double value) {
        getEditor().putString(KEY_AD_VALUE_MICROS_AC_25, String.valueOf(value)).apply();
    }

    public void updateAC30AdValueMicros(double value) {
        getEditor().putString(KEY_AD_VALUE_MICROS_AC_30, String.valueOf(value)).apply();
    }

    public void updateAc25Type(String type) {
        // Once set, a flag stays true; nothing in this class clears it.
        getEditor().putBoolean(type, true).apply();
    }
}
