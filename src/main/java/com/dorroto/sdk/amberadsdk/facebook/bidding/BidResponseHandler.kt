/*
 * Forwards each bidding kit result, success or failure, to the main-thread sHandler as a runnable,
 * so follow-up loading and listener calls run there.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.gen.BidWithNotification

class BidResponseHandler(val callback: BidderCreatedCallback) : BidResponseCallback {
    override fun handleBidResponse(bid: BidWithNotification?) {
        sHandler.post(BidResponseRunnable(this, bid))
    }

    override fun handleBidResponseFailure(errorMessage: String?) {
        sHandler.post(BidFailureRunnable(this, errorMessage))
    }
}
