package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;

/**
 * The app's listener for a multi (native or banner) placement.
 */
public interface AmberMultiNativeAdListener {

    void onAdLoaded(AmberMultiNativeAd ad);

    void onAdFailed(String error);

    void onAdImpression(AmberMultiNativeAd ad);

    void onAdClick(AmberMultiNativeAd ad);

    void onAdClose(AmberMultiNativeAd ad);

    void onAdRequest(AmberMultiNativeAd ad);

    void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager);
}
