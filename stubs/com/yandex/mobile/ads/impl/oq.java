package com.yandex.mobile.ads.impl;

import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name oq. Its default bodies are the first commit's
 * ads/player/helpers/ProviderDefaults, moved here into the interface.
 */
public interface oq<T extends os> {

    /**
     * The shared provider that hands out no sessions.
     */
    oq<os> b = new oq<os>() {
    };

    static <T extends os> oq<T> emptyProvider() {
        // The shared instance is cast to any type, which holds since it carries no typed state.
        return (oq<T>) (oq) oq.b;
    }

    @Nullable
    default op acquireSession(Looper looper, int i) {
        // Always null: no session is ever acquired.
        return null;
    }

    default void release() {}

    default void prepare() {}
}
