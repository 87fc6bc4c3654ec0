package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name ni. Its default bodies are the first commit's
 * ads/player/helpers/MetadataDefaults, moved here into the interface:
 * No-op defaults for metadata callbacks.
 */
public interface ni {

    default void onIndexChanged(int index) {}

    default void onMetadataRequested() {}
}
