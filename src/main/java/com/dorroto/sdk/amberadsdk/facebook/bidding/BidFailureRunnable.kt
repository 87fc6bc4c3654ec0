/*
 * Reports a failed bid to the adapter's load listener, wrapping the possibly null error message
 * from the bidding kit in an AdError.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import com.dorroto.sdk.amberadsdk.ad.error.AdError

class BidFailureRunnable(private val handler: BidResponseHandler,
                         private val errorMessage: String?) : Runnable {
    override fun run() {
        handler.callback.adapter.mLoadListener.onAdLoadFailure(handler.callback.adapter,
                AdError.create(handler.callback.adapter, errorMessage))
    }
}
