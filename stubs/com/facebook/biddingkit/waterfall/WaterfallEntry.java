package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

/**
 * Stand-in for the bidding kit's WaterfallEntry (outside code).
 */
public interface WaterfallEntry {

    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
