package com.applovin.adview;

import android.content.Context;

/**
 * Stand-in for AppLovin's AppLovinIncentivizedInterstitial (outside code): a rewarded ad; plain,
 * nothing fills it.
 */
public class AppLovinIncentivizedInterstitial {

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }
}
