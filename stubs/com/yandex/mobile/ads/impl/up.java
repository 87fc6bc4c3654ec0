package com.yandex.mobile.ads.impl;

import androidx.annotation.Nullable;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name up. Its default bodies are the first commit's
 * ads/player/helpers/TrackEventDefaults, moved here into the interface:
 * No-op bodies for media period and load events; each receives the window index and media period
 * id.
 */
public interface up {

    default void onMediaPeriodCreated(int i, uo.a_2 mediaPeriodId) {}

    default void onMediaPeriodReleased(@Nullable int i, uo.a_2 mediaPeriodId) {}

    default void onLoadStarted(int i, uo.a_2 mediaPeriodId) {}

    default void onLoadCompleted(int i, uo.a_2 mediaPeriodId) {}

    default void onLoadCanceled(@Nullable int i, uo.a_2 mediaPeriodId) {}

    default void onLoadError(@Nullable int i, uo.a_2 mediaPeriodId) {}

    default void onUpstreamDiscarded(@Nullable int i, uo.a_2 mediaPeriodId) {}

    default void onDownstreamFormatChanged(@Nullable int i, uo.a_2 mediaPeriodId) {}
}
