package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinAdClickListener (outside code).
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
