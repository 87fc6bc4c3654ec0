package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name mr. Its default bodies are the first commit's
 * ads/player/helpers/PlayerEventDefaults, moved here into the interface.
 */
public interface mr {

    /**
     * Defaults for player events; only the timeline change does any work.
     */
    interface a_2 {

        default void onTimelineChanged(mz timeline) {
            // A timeline with exactly one window has that window fetched at index 0; the result is
            // discarded.
            if (timeline.b() == 1) {
                timeline.a(0, new mz.b(), 0L);
            }
        }

        default void onLoadingChanged(boolean isLoading) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        default void onIsPlayingChanged() {}

        default void onPositionDiscontinuity() {}

        default void onPlaybackParametersChanged() {}

        default void onSeekProcessed() {}

        default void onTracksChanged() {}

        default void onPlayerError(md error) {}
    }
}
