package com.dorroto.sdk.amberadsdk.interstitial.base;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;

/**
 * A loaded interstitial as the app sees it: isAdLoad, showAd, destroy.
 */
public interface AmberInterstitialAd extends IInterstitialAd {
}
