package com.yandex.mobile.ads.impl;

import android.view.Surface;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name aam. Its default bodies are the first commit's
 * ads/player/helpers/VideoSurfaceDefaults, moved here into the interface:
 * No-op bodies for video surface, decoder, format, dropped frame and enable or disable callbacks,
 * so implementers override only those they need.
 */
public interface aam {

    default void onVideoSizeChanged(int i, int i2, int i3, float f) {}

    default void onSurfaceCreated(Surface surface) {}

    default void onVideoEnabled(oh counters) {}

    default void onVideoDecoderInitialized(String s, long l, long l2) {}

    default void onVideoInputFormatChanged(mi format) {}

    default void onDroppedFrames(int i, long l) {}

    default void onVideoDisabled(oh counters) {}
}
