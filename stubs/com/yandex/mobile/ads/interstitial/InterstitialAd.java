package com.yandex.mobile.ads.interstitial;

import android.content.Context;

/**
 * Stand-in for Yandex Mobile Ads' InterstitialAd (outside code): plain, never loaded.
 */
public class InterstitialAd {

    private String mBlockId;
    private InterstitialAdEventListener mListener;

    public InterstitialAd(Context context) {
    }

    public String getBlockId() {
        return mBlockId;
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void destroy() {
        mListener = null;
    }
}
