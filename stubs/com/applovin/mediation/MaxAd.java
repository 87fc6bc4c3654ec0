package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (outside code): a loaded ad; none is ever made.
 */
public interface MaxAd {
}
