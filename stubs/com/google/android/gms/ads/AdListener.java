package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (outside code): a banner's or native loader's
 * events.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
