package com.yandex.mobile.ads.impl;

/**
 * Stand-in for an internal type of the Yandex Mobile Ads SDK's bundled player (outside code),
 * under the SDK's build name xx. Its default bodies are the first commit's
 * ads/player/helpers/DataSourceHelper, moved here into the interface.
 */
public interface xx {

    interface b {

        xm b();

        /**
         * Obtains a data source from the factory.
         */
        default xm getDataSource() {
            return b();
        }
    }
}
