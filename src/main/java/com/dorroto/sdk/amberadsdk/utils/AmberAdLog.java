package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

import java.util.logging.Level;

/**
 * The SDK's log, under the tag "AmberAdSdk"; messages below the level set through
 * AmberAdSdk.logLevel are dropped (all pass while the app shows logs).
 */
public class AmberAdLog {

    public static final String TAG = "AmberAdSdk";

    private static volatile int sLevel = Level.INFO.intValue();

    public static void setLevel(Level level) {
        sLevel = level.intValue();
    }

    public static void v(String message) {
        if (sLevel <= Level.FINEST.intValue()) {
            Log.v(TAG, String.valueOf(message));
        }
    }

    public static void d(String message) {
        if (sLevel <= Level.FINE.intValue()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void i(String message) {
        if (sLevel <= Level.INFO.intValue()) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void w(String message) {
        if (sLevel <= Level.WARNING.intValue()) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (sLevel <= Level.SEVERE.intValue()) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
