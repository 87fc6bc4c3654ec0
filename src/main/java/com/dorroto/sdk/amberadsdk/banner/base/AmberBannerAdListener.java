package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

/**
 * The app's listener for a banner placement.
 */
public interface AmberBannerAdListener {

    void onAdLoaded(AmberBannerAd ad);

    void onError(String error);

    void onLoggingImpression(AmberBannerAd ad);

    void onAdClicked(AmberBannerAd ad);

    void onAdClose(AmberBannerAd ad);

    void onAdRequest(AmberBannerAd ad);

    void onBannerAdChainBeginRun(IAmberBannerManager manager);
}
