/*
 * Cache entry for an interstitial ad and its manager, adding these two public fields to the base
 * load time and used flag.
 */
package com.file.explorer.extra.ad;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

/**
 * Its construction time serves as the load time until setLoadTime changes it.
 */
public class InterstitalCacheAd extends BaseCacheAd {
    public AmberInterstitialAd interstitialAd;
    public AmberInterstitialManager interstitialManager;

    public AmberInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public AmberInterstitialManager getInterstitialManager() {
        return interstitialManager;
    }

    public void setInterstitialAd(AmberInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setInterstitialManager(AmberInterstitialManager interstitialManager) {
        this.interstitialManager = interstitialManager;
    }
}
