package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Stand-in for AppLovin's AppLovinAdView (outside code): a banner slot. Plain: nothing fills it.
 */
public class AppLovinAdView extends FrameLayout {

    private final AppLovinAdSize mAdSize;
    private AppLovinAdLoadListener mAdLoadListener;
    private AppLovinAdClickListener mAdClickListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
        mAdSize = adSize;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mAdLoadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mAdClickListener = listener;
    }

    public void destroy() {
        mAdLoadListener = null;
        mAdClickListener = null;
    }
}
