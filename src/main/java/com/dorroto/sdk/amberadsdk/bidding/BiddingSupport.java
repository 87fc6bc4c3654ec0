/*
 * Abstract entry point for asking whether a load method or platform id counts as bidding;
 * getInstance obtains the implementation through ImplUtil, keyed by this class.
 */
package com.dorroto.sdk.amberadsdk.bidding;

import com.renrafen.lib.protocol.impl.ImplUtil;

public abstract class BiddingSupport {
    public static BiddingSupport getInstance() {
        return ImplUtil.getInstance(BiddingSupport.class);
    }

    abstract public boolean isBiddingLoadMethod(int loadMethod);

    abstract public boolean isBiddingPlatformId(int platfoemId);
}
