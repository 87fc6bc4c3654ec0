/*
 * MoPub interstitial adapter around a Smaato Interstitial. load checks the extras, sets publisher
 * and ad space ids, passes a new AdListener to z and calls b(); the listener's callbacks drive
 * mLoadListener for readiness and failure and mInteractionListener for click, show, impression and
 * close. onInvalidate passes null to z and destroys the interstitial.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

@Keep
public class SmaatoInterstitial extends BaseAd {
    @Nullable
    public Interstitial mInterstitial;
    @Nullable
    public String mAdUnitId;

    public AdListener mAdListener;

    public SmaatoInterstitial() {
        super();
        // Automatic tracking is off because AdListener reports impressions in onWillShow and
        // clicks in onWillOpenLandingPage itself.
        setAutomaticImpressionAndClickTracking(false);
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Empty until a load with valid ids sets the ad space id.
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity, @NonNull final AdData adData) throws Exception {
        // Nothing to do.
        return false;
    }

    @Override
    public void load(@NonNull final Context context, @NonNull final AdData adData) throws Exception {
        if (SmaatoUtil.hasValidIds(adData)) {
            mAdUnitId = String.valueOf(SmaatoUtil.getAdSpaceId(adData));
            mInterstitial = new Interstitial(context);
            mInterstitial.getAdSettings().k(SmaatoUtil.getPublisherId(adData));
            mInterstitial.getAdSettings().h(SmaatoUtil.getAdSpaceId(adData));
            mAdListener = new AdListener();
            mInterstitial.z(mAdListener);
            mInterstitial.b();
        } else {
            // ErrorCode.ADAPTER_CONFIGURATION_ERROR maps through toMoPubErrorCode to
            // MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, the same code the banner adapter reports
            // directly.
            mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(ErrorCode.ADAPTER_CONFIGURATION_ERROR));
        }
    }

    @Override
    public void show() {
        if (mInterstitial != null && mInterstitial.v()) {
            PinkiePie.DianePie();
        } else if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onInvalidate() {
        if (mInterstitial != null) {
            mInterstitial.z(null);
            mInterstitial.destroy();
        }
    }

    public class AdListener implements InterstitialAdListener {
        private AdListener() {}

        @Override
        public void onReadyToShow() {
            mLoadListener.onAdLoaded();
        }

        @Override
        public void onWillOpenLandingPage() {
            mInteractionListener.onAdClicked();
        }

        @Override
        public void onWillShow() {
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }

        @Override
        public void onWillClose() {
            mInteractionListener.onAdDismissed();
        }

        @Override
        public void onFailedToLoadAd() {
            // The callback carries no error detail, so the failure is always mapped from
            // UNSPECIFIED, which gives MoPubErrorCode.UNSPECIFIED.
            mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(ErrorCode.UNSPECIFIED));
        }
    }
}
