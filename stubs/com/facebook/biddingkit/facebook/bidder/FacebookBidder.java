package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.BidResponseCallback;
import com.facebook.biddingkit.bidders.BidderWithNotifier;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * Stand-in for the bidding kit's FacebookBidder (outside code), under the short names its caller
 * uses (Builder.x() test mode, Builder.c() build): plain, a bid request is answered with no bid.
 */
public class FacebookBidder {

    public static class Builder {
        private final String mPlacementId;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidderToken) {
            mPlacementId = placementId;
        }

        public Builder x(boolean testMode) {
            return this;
        }

        public BidderWithNotifier c() {
            return new BidderWithNotifier() {
                @Override
                public void c(BidResponseCallback callback) {
                    callback.handleBidResponseFailure("no bid for " + mPlacementId);
                }
            };
        }
    }
}
