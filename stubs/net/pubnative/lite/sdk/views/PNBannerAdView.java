package net.pubnative.lite.sdk.views;

import android.content.Context;

/**
 * Stand-in for PubNative HyBid's PNBannerAdView (outside code): the 320x50 banner.
 */
public class PNBannerAdView extends PNAdView {

    public PNBannerAdView(Context context) {
        super(context);
    }
}
