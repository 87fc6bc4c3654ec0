package com.facebook.biddingkit.gen;

/**
 * Stand-in for the bidding kit's Bid (outside code).
 */
public interface Bid {

    String getPlacementId();

    double getPrice();
}
