package net.pubnative.lite.sdk.views;

import android.content.Context;

/**
 * Stand-in for PubNative HyBid's PNAdView (outside code): the banner view with its listener.
 */
public class PNAdView extends HyBidAdView {

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    public PNAdView(Context context) {
        super(context);
    }
}
