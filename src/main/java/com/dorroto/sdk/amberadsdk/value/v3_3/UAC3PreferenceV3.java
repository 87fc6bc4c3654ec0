/*
 * Stores one start index per threshold suffix for UAC3EventV3, in the v3 UAC3Preference's
 * SharedPreferences, under keys made by appending the suffix to start_calculate_value_index_v3_.
 */
package com.dorroto.sdk.amberadsdk.value.v3_3;

import android.content.SharedPreferences;

import com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference;

public class UAC3PreferenceV3 {

    public static final String KEY_START_CALCULATE_VALUE_INDEX_V3 = "start_calculate_value_index_v3_";

    public static final UAC3PreferenceV3 sInstance = new UAC3PreferenceV3();

    public static UAC3PreferenceV3 get() {
        return sInstance;
    }

    private SharedPreferences.Editor getEditor() {
        return UAC3Preference.get().getEditor();
    }

    private SharedPreferences getSharePreferences() {
        return UAC3Preference.get().getSharePreferences();
    }

    /**
     * Defaults to 0, so a newly configured threshold sums the whole list; suffix 05 reads the key
     * start_calculate_value_index_v3_05.
     */
    public int getStartCalculateValueIndex(String minValue) {
        return getSharePreferences().getInt(KEY_START_CALCULATE_VALUE_INDEX_V3 + minValue, 0);
    }

    public void updateStartCalculateValueIndex(String minValue, int startCalculateValueIndex) {
        getEditor().putInt(KEY_START_CALCULATE_VALUE_INDEX_V3 + minValue, startCalculateValueIndex).apply();
    }

}
