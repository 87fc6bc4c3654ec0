package com.yandex.mobile.ads.impl;

import androidx.annotation.Nullable;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name op. Its default bodies are the first commit's
 * ads/player/helpers/ListenerSwapHelper, moved here into the interface.
 */
public interface op<T extends os> {

    void h();

    void i();

    /**
     * Swaps a session reference, acquiring the new one before releasing the old.
     */
    static <T extends os> void replaceListener(@Nullable op<T> previous, @Nullable op<T> next) {
        // Same instance means nothing changes, so no acquire or release happens.
        if (previous != next) {
            if (next != null) {
                // Acquire first so a shared session is not freed between the two calls.
                next.h();
            }
            if (previous != null) {
                previous.i();
            }
        }
    }

    /**
     * Always declines the release request.
     */
    default boolean onReleaseRequested() {
        return false;
    }
}
