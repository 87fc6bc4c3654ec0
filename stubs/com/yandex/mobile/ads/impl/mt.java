package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name mt. Its default bodies are the first commit's
 * ads/player/helpers/PlaybackSpeedDefaults, moved here into the interface.
 */
public interface mt {

    /**
     * No-op default; declared to throw so overrides may.
     */
    default void onPlaybackSpeedChanged(float f) throws md {}
}
