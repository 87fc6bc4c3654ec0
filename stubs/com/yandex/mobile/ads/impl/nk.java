package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name nk. Its default bodies are the first commit's
 * ads/player/helpers/PlayerListenerDefaults, moved here into the interface:
 * No-op bodies for every audio event callback, so implementers override only what they need.
 */
public interface nk {

    default void onAudioEnabled(oh counters) {}

    default void onAudioSessionId(int i) {}

    default void onAudioDecoderInitialized(String s, long l, long l2) {}

    default void onAudioInputFormatChanged(mi format) {}

    default void onAudioDisabled(oh counters) {}

    default void onAudioSinkUnderrun(int i, long l, long l2) {}
}
