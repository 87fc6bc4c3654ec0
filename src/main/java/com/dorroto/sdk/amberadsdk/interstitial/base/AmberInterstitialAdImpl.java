package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * Base of the networks' interstitials: showAd shows a loaded ad (realShowAd) and reports a show
 * failure for one that is not loaded.
 */
public abstract class AmberInterstitialAdImpl extends AbstractAd implements AmberInterstitialAd {

    public AmberInterstitialAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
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
