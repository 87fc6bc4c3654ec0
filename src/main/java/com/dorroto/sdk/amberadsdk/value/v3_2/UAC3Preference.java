/*
 * Persists the counters and start indexes used by the impression and value rules in UAC3Event.
 * Storage and the sent-event flags are delegated to the v3 UAC3Preference, so these values live in
 * its SharedPreferences under keys ending in _v2. Each getter returns 0 when nothing is stored
 * yet. Each update writes through the editor with apply(), which changes the in-memory value at
 * once and writes to disk in the background.
 */
package com.dorroto.sdk.amberadsdk.value.v3_2;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class UAC3Preference {

    /**
     * Key names end in _v2, which sets them apart from the other entries in the shared store.
     */
    public static final String KEY_IMP_COUNT_INTERSTITIAL_V2 = "imp_count_interstitial_v2";
    public static final String KEY_IMP_COUNT_NOT_INTERSTITIAL_V2 = "imp_count_not_interstitial_v2";
    public static final String KEY_START_CALCULATE_IMP_INDEX_V2 = "start_calculate_imp_index_v2";
    public static final String KEY_START_CALCULATE_VALUE_INDEX_V2 = "start_calculate_value_index_v2";

    public static final UAC3Preference sInstance = new UAC3Preference();

    public static UAC3Preference get() {
        return sInstance;
    }

    private SharedPreferences.Editor getEditor() {
        return com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference.get().getEditor();
    }

    private SharedPreferences getSharePreferences() {
        return com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference.get().getSharePreferences();
    }

    private void setEventHasSent(@NonNull String event) {
        com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference.get().setEventHasSent(event);
    }

    public boolean hasEventSent(@NonNull String event) {
        return com.dorroto.sdk.amberadsdk.value.v3.UAC3Preference.get().hasEventSent(event);
    }

    /**
     * Running impression counts; UAC3Event increments them per impression and resets both to 0
     * after a send or an empty-value window.
     */
    public int getInterstitialImpCount(){
        return getSharePreferences().getInt(KEY_IMP_COUNT_INTERSTITIAL_V2, 0);
    }

    public int getNotInterstitialImpCount(){
        return getSharePreferences().getInt(KEY_IMP_COUNT_NOT_INTERSTITIAL_V2,0);
    }

    /**
     * Positions in UAC3EventManager's impression list where the next impression-rule and
     * value-rule sums begin.
     */
    public int getStartCalculateImpIndex(){
        return getSharePreferences().getInt(KEY_START_CALCULATE_IMP_INDEX_V2,0);
    }

    public int getStartCalculateValueIndex() {
        return getSharePreferences().getInt(KEY_START_CALCULATE_VALUE_INDEX_V2, 0);
    }

    public void updateInterstitialImpCount(int count){
        getEditor().putInt(KEY_IMP_COUNT_INTERSTITIAL_V2, count).apply();
    }

    public void updateNotInterstitialImpCount(int count){
        getEditor().putInt(KEY_IMP_COUNT_NOT_INTERSTITIAL_V2, count).apply();
    }

    public void updateStartCalculateImpIndex(int startCalculateValueIndex) {
        getEditor().putInt(KEY_START_CALCULATE_IMP_INDEX_V2, startCalculateValueIndex).apply();
    }

    public void updateStartCalculateValueIndex(int startCalculateValueIndex) {
        getEditor().putInt(KEY_START_CALCULATE_VALUE_INDEX_V2, startCalculateValueIndex).apply();
    }

}
