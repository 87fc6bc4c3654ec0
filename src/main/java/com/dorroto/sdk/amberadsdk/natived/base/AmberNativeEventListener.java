package com.dorroto.sdk.amberadsdk.natived.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;

/**
 * The app's listener for a native placement.
 */
public interface AmberNativeEventListener {

    void onNativeAdLoaded(AmberNativeAd ad);

    void onNativeAdFailed(String error);

    void onNativeAdImpression(AmberNativeAd ad);

    void onNativeAdClick(AmberNativeAd ad);

    void onNativeAdRequest(AmberNativeAd ad);

    void onNativeAdChainBeginRun(IAmberNativeManager manager);
}
