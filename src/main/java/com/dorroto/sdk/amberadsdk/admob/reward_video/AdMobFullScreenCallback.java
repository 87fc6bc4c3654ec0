/*
 * Forwards Google Mobile Ads full-screen events for one rewarded ad to the SDK's interaction and
 * tracking listeners. It reaches the ad wrapper through the load callback that created it. The
 * click monitor is created lazily when content first shows and is released on dismissal, and it
 * reports clicks back through the load callback's onAdClicked.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.admob.utils.AdMobClickMonitor;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdMobFullScreenCallback extends FullScreenContentCallback {

    public final AdMobRewardedLoadCallback loadCallback;
    /**
     * Null until the first show, and created at most once per callback instance because the show
     * handler checks for null first.
     */
    public AdMobClickMonitor mAdMobClickMonitor = null;

    public AdMobFullScreenCallback(AdMobRewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** Called when the ad failed to show full screen content. */
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Wraps the Google error code and message into the SDK's own AdError for this ad before
        // notifying the interaction listener.
        loadCallback.rewardVideoAd.mInteractionListener.onAdFailedToShow(loadCallback.rewardVideoAd, com.dorroto.sdk.amberadsdk.ad.error.AdError.create(loadCallback.rewardVideoAd, adError.getCode(), adError.getMessage()));
    }

    /** Called when ad showed the full screen content. */
    @Override
    public void onAdShowedFullScreenContent() {
        if (mAdMobClickMonitor == null) {
            mAdMobClickMonitor = new AdMobClickMonitor(() -> loadCallback.onAdClicked());
        }
    }

    /** Called when ad dismissed full screen content. */
    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.rewardVideoAd.mInteractionListener.onAdClosed(loadCallback.rewardVideoAd);
        // Covers a dismissal that arrives without a prior show, in which case no monitor was ever
        // created.
        if (mAdMobClickMonitor != null) {
            mAdMobClickMonitor.recycle();
        }
    }

    /**
     * Called when an impression is recorded for an ad.
     */
    @Override
    public void onAdImpression() {
        // The impression event, not the show event, drives onAdShow, the impression track and the
        // ad value send.
        loadCallback.rewardVideoAd.mInteractionListener.onAdShow(loadCallback.rewardVideoAd);
        loadCallback.rewardVideoAd.mAdTrackListener.onAdImpression(loadCallback.rewardVideoAd);
        EcpmUtil.trySendUserAdValue(loadCallback.rewardVideoAd);
    }
}
