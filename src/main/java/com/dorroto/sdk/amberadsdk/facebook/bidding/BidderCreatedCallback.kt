/*
 * Continues after bidder creation: a non-null bidder gets a BidResponseHandler tied to this
 * callback, and null fails the adapter's load.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.facebook.biddingkit.bidders.BidderWithNotifier

class BidderCreatedCallback(val adapter: FBBiddingAdapter) : ((BidderWithNotifier?) -> Unit) {
    override fun invoke(bidder: BidderWithNotifier?) {
        if (bidder != null) {
            bidder.c(BidResponseHandler(this))
        } else {
            adapter.mLoadListener.onAdLoadFailure(adapter, AdError.create(adapter, "Auction bidder Create is null."))
        }
    }
}
