package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's AdListener (outside code, renamed net.briteren.sdk): a banner's
 * or interstitial's events.
 */
public interface AdListener {
    void onAdLoaded(AdView adView);

    void onAdRequestFailed(AdView adView, ResultCode resultCode);

    void onAdExpanded(AdView adView);

    void onAdCollapsed(AdView adView);

    void onAdClicked(AdView adView);

    void onAdClicked(AdView adView, String clickUrl);
}
