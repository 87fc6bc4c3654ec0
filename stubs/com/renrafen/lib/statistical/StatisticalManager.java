/*
 * Stand-in for com.renrafen.lib.statistical.StatisticalManager of the maker's base library (not
 * served): the analytics dispatcher. Plain: it sends nothing anywhere, it only logs each event
 * (the platform mask, the key and its parameters) to logcat under the tag "Statistical".
 */
package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticalManager {
    public static final String TAG = "Statistical";
    private static final StatisticalManager INSTANCE = new StatisticalManager();

    private final List<EventAble> eventAbles = new CopyOnWriteArrayList<>();

    private StatisticalManager() {
    }

    /**
     * Adds an analytics sink; the plain stand-in keeps it and logs its name.
     */
    public void addEventAble(EventAble eventAble) {
        eventAbles.add(eventAble);
        Log.i(TAG, "sink " + eventAble.getName());
    }

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Context context, int platforms, String key) {
        sendEvent(context, platforms, true, key, (Map<String, String>) null);
    }

    public void sendEvent(Context context, int platforms, boolean withNetStatus, String key) {
        sendEvent(context, platforms, withNetStatus, key, (Map<String, String>) null);
    }

    public void sendEvent(Context context, int platforms, boolean withNetStatus, String key,
                          Map<String, String> params) {
        Log.i(TAG, "event " + key + " platforms=" + Integer.toHexString(platforms)
                + (params == null ? "" : " " + params));
    }

    public void sendAllEvent(Context context, String key, Map<String, String> params) {
        sendEvent(context, Integer.MAX_VALUE, true, key, params);
    }

    public void sendEvent(Context context, int platforms, String key, Bundle params) {
        Log.i(TAG, "event " + key + " platforms=" + Integer.toHexString(platforms)
                + (params == null ? "" : " " + params));
    }

    public void sendEvent(Context context, int platforms, String key, Map<String, String> params) {
        sendEvent(context, platforms, true, key, params);
    }

    public void sendEvent(Context context, int platforms, boolean withNetStatus, String key, Bundle params) {
        sendEvent(context, platforms, key, params);
    }
}
