package net.pubnative.lite.sdk.views;

import android.content.Context;

/**
 * Stand-in for PubNative HyBid's PNMRectAdView (outside code): the 300x250 banner.
 */
public class PNMRectAdView extends PNAdView {

    public PNMRectAdView(Context context) {
        super(context);
    }
}
