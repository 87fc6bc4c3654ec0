package com.yandex.mobile.ads.impl;

import androidx.annotation.Nullable;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name tb. Its default bodies are the first commit's
 * ads/player/helpers/CaptionSourceDefaults, moved here into the interface.
 */
public interface tb {

    /**
     * Defaults that report no format and no data for a caption source.
     */
    interface a_2 {

        @Nullable
        default mi getFormat() {
            return null;
        }

        @Nullable
        default byte[] getData() {
            return null;
        }
    }
}
