/*
 * Adapts internal reward-video callbacks to an AmberRewardVideoAdListener, including the
 * video-start, reward and video-complete events specific to this format. Each forwarder returns
 * without effect when the listener is null. Otherwise it downcasts the IRewardVideoAd to
 * AmberRewardVideoAd and calls the matching listener method, which for most events has a different
 * name.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

public class RewardVideAdListenerTransformer implements IRewardVideoAdListener<IRewardVideoAd> {

    /**
     * Public and nullable; replacing it redirects later events, and clearing it silences them.
     */
    @Nullable
    public AmberRewardVideoAdListener mRewardAdListener;

    public RewardVideAdListenerTransformer(@Nullable AmberRewardVideoAdListener listener) {
        mRewardAdListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            // The cast requires an AmberRewardVideoAd; any other IRewardVideoAd implementation
            // throws ClassCastException.
            mRewardAdListener.onAdLoaded((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mRewardAdListener != null) {
            // Only getErrorMsg() is forwarded, so the listener sees a string, not the AdError.
            mRewardAdListener.onError(error.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdClicked((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdClose((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdRequest((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            mRewardAdListener.onVideoStarted((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            // This adapter imposes no order on the started, rewarded and completed events; it
            // relays each one as the SDK sends it.
            mRewardAdListener.onRewarded((AmberRewardVideoAd) ad);
        }
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
        if (mRewardAdListener != null) {
            mRewardAdListener.onVideoCompleted((AmberRewardVideoAd) ad);
        }
    }
}
