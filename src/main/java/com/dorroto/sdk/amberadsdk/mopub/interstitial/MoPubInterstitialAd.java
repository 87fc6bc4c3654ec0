/*
 * Wraps a MoPub interstitial in the SDK's interstitial base class. The constructor builds the
 * MoPubInterstitial right away through initAd, and MoPub's listener callbacks are then turned into
 * the base class's load and interaction listener events. The shared hasCallback flag makes sure
 * the load listener hears exactly one outcome, either success or failure. destroyAd releases the
 * MoPub object and then notifies the base class.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AmberInterstitialAdImpl {
    public static final String TAG = "MopubInterstitialAd：";
    public MoPubInterstitial interstitialAd;
    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body, so this value is already assigned when the constructor's initAd call reads it.
     */
    public Activity activity = getActivity();

    public MoPubInterstitialAd(@NonNull Context context, @NonNull IAdController iAdController) {
        super(context, iAdController);
        initAd();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroyAd() {
        // interstitialAd stays null when initAd found no activity, so destroy must tolerate that
        // case.
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // Without an activity no MoPubInterstitial is created, and the failure is reported once
        // through the same hasCallback guard that the MoPub callbacks use.
        if (null == activity) {
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"));
            }
            return;
        }
        interstitialAd = new MoPubInterstitial(activity, mSdkPlacementId);
        // Test mode follows the global SDK setting.
        interstitialAd.setTesting(AmberAdSdk.getInstance().isTestAd());
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(MoPubInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The MoPub error code is passed on as both its integer code and its string form.
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(MoPubInterstitialAd.this, AdError.create(MoPubInterstitialAd.this, errorCode.getIntCode(), errorCode.toString()));
                }
            }

            // Show, click and dismiss events are not guarded by hasCallback, so each occurrence is
            // forwarded.
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                mInteractionListener.onAdShow(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                mInteractionListener.onAdClick(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                mInteractionListener.onAdClosed(MoPubInterstitialAd.this);
            }
        });
    }

    @Override
    public boolean isAdLoad() {
        // Reports true only when the MoPub object exists and MoPub says it is ready; it is false
        // whenever the activity was missing.
        return null != interstitialAd && interstitialAd.isReady();
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        PinkiePie.DianePieNull();
    }
}
