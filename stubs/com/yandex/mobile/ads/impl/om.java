package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name om. Its default bodies are the first commit's
 * ads/player/helpers/ResourceListenerDefaults, moved here into the interface:
 * No-op bodies for load lifecycle callbacks.
 */
public interface om {

    default void onLoadStarted() {}

    default void onLoadCompleted() {}

    default void onLoadError() {}

    default void onUpstreamDiscarded() {}

    default void onDownstreamFormatChanged() {}
}
