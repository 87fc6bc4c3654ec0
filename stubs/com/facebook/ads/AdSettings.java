package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's AdSettings (outside code): keeps the flags.
 */
public class AdSettings {

    private static volatile boolean sTestMode;
    private static volatile boolean sDebugBuild;

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static boolean isTestMode(Context context) {
        return sTestMode;
    }

    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    public static void turnOnSDKDebugger(Context context) {
    }
}
