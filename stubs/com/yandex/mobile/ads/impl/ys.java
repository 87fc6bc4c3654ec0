package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name ys. Its default bodies are the first commit's
 * ads/player/helpers/ContentLengthHelper, moved here into the interface.
 */
public interface ys {

    long b(String key);

    /**
     * Reads the length stored under the "exo_len" key.
     */
    default long getContentLength() {
        return b("exo_len");
    }
}
