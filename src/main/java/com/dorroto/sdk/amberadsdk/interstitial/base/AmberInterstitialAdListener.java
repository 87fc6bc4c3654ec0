package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * Events of one interstitial request, in order: request, loaded (or error), impression, clicks,
 * close.
 */
public interface AmberInterstitialAdListener {
    void onAdRequest(AmberInterstitialAd ad);

    void onAdLoaded(AmberInterstitialAd ad);

    void onLoggingImpression(AmberInterstitialAd ad);

    void onAdClicked(AmberInterstitialAd ad);

    void onAdClose(AmberInterstitialAd ad);

    void onError(String error);
}
