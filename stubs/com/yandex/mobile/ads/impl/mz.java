package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name mz.
 */
public abstract class mz {

    public static class b {
    }

    public abstract int b();

    public abstract b a(int windowIndex, b window, long defaultPositionProjectionUs);
}
