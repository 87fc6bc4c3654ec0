package com.facebook.biddingkit.gen;

/**
 * Stand-in for the bidding kit's FacebookAdBidFormat (outside code).
 */
public enum FacebookAdBidFormat {
    NATIVE, NATIVE_BANNER, INTERSTITIAL, REWARDED_VIDEO
}
