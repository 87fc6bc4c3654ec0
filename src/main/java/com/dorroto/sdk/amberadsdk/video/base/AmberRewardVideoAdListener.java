package com.dorroto.sdk.amberadsdk.video.base;

/**
 * The app's listener for a rewarded video placement.
 */
public interface AmberRewardVideoAdListener {

    void onAdLoaded(AmberRewardVideoAd ad);

    void onError(String error);

    void onAdClicked(AmberRewardVideoAd ad);

    void onAdClose(AmberRewardVideoAd ad);

    void onAdRequest(AmberRewardVideoAd ad);

    void onVideoStarted(AmberRewardVideoAd ad);

    void onRewarded(AmberRewardVideoAd ad);

    void onVideoCompleted(AmberRewardVideoAd ad);
}
