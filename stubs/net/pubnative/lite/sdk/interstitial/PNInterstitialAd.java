package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;

/**
 * Stand-in for PubNative HyBid's PNInterstitialAd (outside code): plain, never ready.
 */
public class PNInterstitialAd {

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialClick();

        void onInterstitialDismissed();
    }

    private final String mZoneId;
    private Listener mListener;

    public PNInterstitialAd(Activity activity, String zoneId, Listener listener) {
        mZoneId = zoneId;
        mListener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
        mListener = null;
    }
}
