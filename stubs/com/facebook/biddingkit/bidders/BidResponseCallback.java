package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidWithNotification;

/**
 * Stand-in for the bidding kit's BidResponseCallback (outside code).
 */
public interface BidResponseCallback {

    void handleBidResponse(BidWithNotification bid);

    void handleBidResponseFailure(String errorMessage);
}
