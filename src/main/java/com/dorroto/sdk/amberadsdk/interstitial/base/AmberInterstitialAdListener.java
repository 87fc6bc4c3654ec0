package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * The app's listener for an interstitial placement.
 */
public interface AmberInterstitialAdListener {

    void onAdLoaded(AmberInterstitialAd ad);

    void onError(String error);

    void onLoggingImpression(AmberInterstitialAd ad);

    void onAdClicked(AmberInterstitialAd ad);

    void onAdClose(AmberInterstitialAd ad);

    void onAdRequest(AmberInterstitialAd ad);
}
