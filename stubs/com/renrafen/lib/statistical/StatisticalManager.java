package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for com.renrafen.lib's StatisticalManager, the maker's analytics sender (Firebase,
 * Facebook and its own channels by type flag): plain, the events go to the log only.
 */
public class StatisticalManager {

    public static final String TAG = "StatisticalManager";

    private static final StatisticalManager sInstance = new StatisticalManager();

    public static StatisticalManager getInstance() {
        return sInstance;
    }

    public void sendEvent(Context context, int type, String eventName) {
        Log.d(TAG, type + " " + eventName);
    }

    public void sendEvent(Context context, int type, String eventName, Bundle bundle) {
        Log.d(TAG, type + " " + eventName + " " + bundle);
    }

    public void sendEvent(Context context, int type, String eventName, Map<String, String> params) {
        Log.d(TAG, type + " " + eventName + " " + params);
    }

    public void sendEvent(Context context, int type, boolean isSensitivity, String eventName, Bundle bundle) {
        Log.d(TAG, type + " " + eventName + " " + bundle);
    }
}
