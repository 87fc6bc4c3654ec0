/*
 * Rewarded video adapter for Google Mobile Ads built on the SDK's reward video base class.
 * mRewardedAd is set from outside by the load callback, and its presence alone decides whether the
 * ad counts as loaded.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdMobRewardVideoAd extends AmberRewardVideoAdImpl {
    public final String TAG = AdMobRewardVideoAd.class.getSimpleName() + ":";

    /**
     * Assigned by AdMobRewardedLoadCallback.onAdLoaded and stays null if loading failed or never
     * finished.
     */
    public RewardedAd mRewardedAd;

    public AdMobRewardVideoAd(@NonNull Context context, @NonNull IAdController controller) {
        super(context, controller);
        initAd();
    }

    @Override
    public void destroyAd() {
        // Only notifies of destruction through the base class, leaving mRewardedAd as it is.
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        // Passes an earned reward to the interaction listener as a reward for this wrapper. The
        // reward item's type and amount are not forwarded.
        OnUserEarnedRewardListener listener = item -> {
            mInteractionListener.onUserEarnedReward(AdMobRewardVideoAd.this);
            // Handle the reward.
        };
        PinkiePie.DianePie();
    }

    @Override
    public boolean isAdLoad() {
        return mRewardedAd != null;
    }
}
