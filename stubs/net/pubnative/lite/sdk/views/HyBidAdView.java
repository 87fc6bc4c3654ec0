package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for PubNative HyBid's HyBidAdView (outside code): a banner slot. Plain: nothing fills
 * it.
 */
public class HyBidAdView extends FrameLayout {

    public HyBidAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
