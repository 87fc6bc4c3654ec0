package com.unity3d.ads;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Unity Ads' UnityAds (outside code): initialize starts nothing; it reports success,
 * or an invalid argument when no game id is given.
 */
public class UnityAds {

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED
    }

    private static volatile boolean sInitialized;
    private static volatile boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad,
                                  IUnityAdsInitializationListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            if (listener != null) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            }
            return;
        }
        sInitialized = true;
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }
}
