package com.yandex.mobile.ads.impl;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name xm. Its default bodies are the first commit's
 * ads/player/helpers/EmptyMapDefaults, moved here into the interface.
 */
public interface xm {

    /**
     * Returns an immutable empty map whatever the data source; callers must not add to it.
     */
    default Map emptyMap() {
        return Collections.emptyMap();
    }
}
