/*
 * Cache slot entry for native ads. nativeManager is set when the request starts so a later cache
 * request can destroy it, and nativeAd is set only once the ad loads.
 */
package com.file.explorer.extra.ad;

import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;

public class NativeCacheAd extends BaseCacheAd{
    public AmberMultiNativeAd nativeAd;
    public AmberMultiNativeManager nativeManager;

    /**
     * Null until the load completes, and getNativeAdView treats that as an empty slot.
     */
    public AmberMultiNativeAd getNativeAd() {
        return nativeAd;
    }

    public AmberMultiNativeManager getNativeManager() {
        return nativeManager;
    }

    public void setNativeAd(AmberMultiNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setNativeManager(AmberMultiNativeManager nativeManager) {
        this.nativeManager = nativeManager;
    }
}
