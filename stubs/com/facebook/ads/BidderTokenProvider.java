package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's BidderTokenProvider (outside code): there is no
 * bidder token, so no bid is made.
 */
public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return "";
    }
}
