package net.briteren.sdk;

import android.content.Context;

/**
 * Stand-in for the AdMixer SDK's InterstitialAdView (outside code, renamed net.briteren.sdk):
 * plain, never ready, so show has nothing to show.
 */
public class InterstitialAdView extends AdView {

    public InterstitialAdView(Context context) {
        super(context);
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.INTERSTITIAL;
    }
}
