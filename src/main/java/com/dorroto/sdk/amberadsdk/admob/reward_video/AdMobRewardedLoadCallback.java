/*
 * Receives the load result for one AdMobRewardVideoAd and reports it once, using the wrapper's
 * hasCallback flag so only the first success or failure reaches the listeners. On success it
 * stores the loaded ad in the wrapper and attaches a full-screen callback built on this object.
 * That callback is how later show, impression and click events find the wrapper.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {

    public final AdMobRewardVideoAd rewardVideoAd;

    public AdMobRewardedLoadCallback(AdMobRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    /**
     * Called from the click monitor that AdMobFullScreenCallback sets up, and sends the click to
     * both the interaction and tracking listeners.
     */
    public void onAdClicked() {
        rewardVideoAd.mInteractionListener.onAdClick(rewardVideoAd);
        rewardVideoAd.mAdTrackListener.onAdClick(rewardVideoAd);
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        // hasCallback lives on the wrapper, so any load result arriving after the first is
        // dropped.
        if (!rewardVideoAd.hasCallback) {
            rewardVideoAd.hasCallback = true;

            rewardVideoAd.mRewardedAd = rewardedAd;
            // Attached before listeners hear of success, so the ad already carries its full-screen
            // callback by the time any listener acts on it.
            rewardedAd.setFullScreenContentCallback(new AdMobFullScreenCallback(this));
            rewardVideoAd.mLoadListener.onAdLoadSuccess(rewardVideoAd);
            rewardVideoAd.mAdTrackListener.onAdLoadSuccess(rewardVideoAd);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        if (!rewardVideoAd.hasCallback) {
            rewardVideoAd.hasCallback = true;
            // Failure goes only to the load listener. Unlike success, no tracking event is sent.
            rewardVideoAd.mLoadListener.onAdLoadFailure(rewardVideoAd, AdError.create(rewardVideoAd, adError.getCode(), adError.getMessage()));
        }
    }
}
