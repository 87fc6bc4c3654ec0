package com.mopub.mobileads;

/**
 * Stand-in for MoPub's MoPubRewardedAds (outside code): keeps the one rewarded-ad listener; plain,
 * a load is answered with NETWORK_NO_FILL, so it holds no ad.
 */
public class MoPubRewardedAds {

    private static MoPubRewardedAdListener sListener;

    public static void setRewardedAdListener(MoPubRewardedAdListener listener) {
        sListener = listener;
    }

    public static void loadRewardedAd(String adUnitId) {
        if (sListener != null) {
            sListener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    public static boolean hasRewardedAd(String adUnitId) {
        return false;
    }
}
