package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Stand-in for AppLovin's AppLovinInterstitialAdDialog (outside code): shows a loaded ad. Plain:
 * there is never one, so nothing is shown.
 */
public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener mAdDisplayListener;
    private AppLovinAdClickListener mAdClickListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mAdDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mAdClickListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
    }
}
