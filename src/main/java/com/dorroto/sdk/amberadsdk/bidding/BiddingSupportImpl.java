/*
 * Implements both bidding checks by forwarding each to the matching static method of
 * BiddingHelper, keeping no state of its own.
 */
package com.dorroto.sdk.amberadsdk.bidding;

public class BiddingSupportImpl extends BiddingSupport {

    @Override
    public boolean isBiddingLoadMethod(int loadMethod) {
        return BiddingHelper.isBiddingLoadMethod(loadMethod);
    }

    @Override
    public boolean isBiddingPlatformId(int platfoemId) {
        return BiddingHelper.isBiddingPlatformId(platfoemId);
    }
}
