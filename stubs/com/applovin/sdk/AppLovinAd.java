package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinAd (outside code): a loaded ad; none is ever made.
 */
public interface AppLovinAd {
}
