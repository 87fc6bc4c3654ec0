package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name aal. Its default bodies are the first commit's
 * ads/player/helpers/VideoListenerDefaults, moved here into the interface:
 * No-op bodies for video size and first-frame callbacks.
 */
public interface aal {

    default void onVideoSizeChanged(int i, int i2, int i3, float f) {}

    default void onRenderedFirstFrame() {}
}
