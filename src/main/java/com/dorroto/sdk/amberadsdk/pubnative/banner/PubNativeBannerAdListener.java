/*
 * Routes PubNative view callbacks to the owning banner ad. It reports at most one load outcome
 * through the banner's shared hasCallback flag and forwards every click to the interaction
 * listener.
 */
package com.dorroto.sdk.amberadsdk.pubnative.banner;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;

import net.pubnative.lite.sdk.views.PNAdView;

public class PubNativeBannerAdListener implements PNAdView.Listener {
    public final PubNativeBannerAd bannerAd;

    public PubNativeBannerAdListener(PubNativeBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdLoaded() {
        // Whichever of loaded or failed fires first wins. Once hasCallback is set, later load
        // events are ignored, for example a success that follows a failure.
        if (!bannerAd.hasCallback) {
            bannerAd.hasCallback = true;
            bannerAd.setAdView(bannerAd.mAdView);
            bannerAd.mLoadListener.onAdLoadSuccess(bannerAd);
        }
    }

    @Override
    public void onAdLoadFailed(Throwable throwable) {
        if (!bannerAd.hasCallback) {
            bannerAd.hasCallback = true;
            bannerAd.mLoadListener.onAdLoadFailure(bannerAd, AdError.create(bannerAd, throwable.getMessage()));
        }
    }

    @Override public void onAdImpression() {

    }

    @Override
    public void onAdClick() {
        bannerAd.mInteractionListener.onAdClick(bannerAd);
    }
}
