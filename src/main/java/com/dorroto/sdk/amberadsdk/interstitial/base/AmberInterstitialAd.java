package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * A loaded interstitial as the app sees it (smallest form, for the consent page; the ads area
 * completes the ad types).
 */
public interface AmberInterstitialAd {
    boolean isAdLoad();

    void destroy();
}
