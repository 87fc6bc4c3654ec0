package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle's TTAdSdk (outside code): init keeps the config and starts nothing.
 */
public class TTAdSdk {

    private static volatile TTAdConfig sConfig;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return TTAdManager.INSTANCE;
    }

    public static boolean isInitSuccess() {
        return sConfig != null;
    }
}
