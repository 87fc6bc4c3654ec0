package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAdFormat (outside code).
 */
public enum MaxAdFormat {
    BANNER, MREC
}
