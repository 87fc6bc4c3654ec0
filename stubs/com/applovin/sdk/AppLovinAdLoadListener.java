package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinAdLoadListener (outside code).
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
