/*
 * Wraps a bidding-kit bid, its CPM and its bidder name as one waterfall entry, and orders entries
 * by CPM.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class WaterfallEntryImpl implements WaterfallEntry,Comparable<WaterfallEntryImpl> {

    @Nullable
    public Bid mBid;

    public String mBidderName;

    public double mCpm;

    public WaterfallEntryImpl(@Nullable Bid bid, double cpm, String bidderName) {
        mBid = bid;
        mCpm = cpm;
        mBidderName = bidderName;
    }

    @Nullable
    @Override
    public Bid getBid() {
        return mBid;
    }

    @Override
    public double getCPMCents() {
        return mCpm;
    }

    @Override
    public String getEntryName() {
        return mBidderName;
    }

    @Override
    public int compareTo(WaterfallEntryImpl o) {
        // Returns 1 when the other entry's CPM is higher, so a sort puts the highest CPM first;
        // for example, entries at 50 and 120 sort as 120, then 50.
        return o.getCPMCents() > getCPMCents() ? 1 : -1;
    }
}
