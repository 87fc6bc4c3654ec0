package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

/**
 * Base of the networks' rewarded videos; showAd works as for interstitials.
 */
public abstract class AmberRewardVideoAdImpl extends AbstractAd implements AmberRewardVideoAd {

    public AmberRewardVideoAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    public abstract void realShowAd(@NonNull Activity activity);

    @Override
    public void showAd(Activity activity) {
        if (mInteractionListener != null) {
            mInteractionListener.callShowAd();
        }
        if (activity != null && isAdLoad()) {
            realShowAd(activity);
        } else if (mInteractionListener != null) {
            mInteractionListener.onAdFailedToShow(this, AdError.create(this,
                    activity == null ? "no activity" : "not loaded"));
        }
    }
}
