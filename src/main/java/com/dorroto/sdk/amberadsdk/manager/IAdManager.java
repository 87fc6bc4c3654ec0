package com.dorroto.sdk.amberadsdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * One placement of the app (a unit id): requests run its configured chain of networks.
 */
public interface IAdManager extends IAdSpace, IResourceReference {

    @NonNull
    MutableConf getMutableConf();

    /**
     * Runs the placement's chain; the listener hears one load success or failure.
     */
    void requestAd();

    /**
     * Hands out the best ad loaded so far now, instead of waiting for a better one.
     */
    void returnAdImmediately();

    void withAdOptions(@Nullable AbsAdOptions adOptions);

    /**
     * Networks whose steps are left out of this placement's chain.
     */
    void setDisablePlatforms(@Nullable int[] disablePlatforms);

    /**
     * What may change during the placement's life: the scene (where in the app the ad will
     * show), reported with its events.
     */
    class MutableConf {
        @Nullable
        private volatile String mScene;

        @Nullable
        public String getScene() {
            return mScene;
        }

        public void setScene(@Nullable String scene) {
            mScene = scene;
        }
    }
}
