package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name oz. Its default bodies are the first commit's
 * ads/player/helpers/TrackListenerDefaults, moved here into the interface.
 */
public interface oz {

    interface f {

        /**
         * No-op default for the track selection callback.
         */
        default void onTrackSelected() {}
    }
}
