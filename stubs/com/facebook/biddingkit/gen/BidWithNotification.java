package com.facebook.biddingkit.gen;

/**
 * Stand-in for the bidding kit's BidWithNotification (outside code), under the short names its
 * callers use: c() the bid payload, b() notify win, e() notify loss.
 */
public interface BidWithNotification extends Bid {

    String c();

    void b();

    void e();
}
