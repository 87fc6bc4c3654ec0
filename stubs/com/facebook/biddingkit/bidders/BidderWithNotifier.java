package com.facebook.biddingkit.bidders;

/**
 * Stand-in for the bidding kit's BidderWithNotifier (outside code), under the short name its
 * caller uses: c() asks for a bid.
 */
public interface BidderWithNotifier {

    void c(BidResponseCallback callback);
}
