/*
 * Adapts a PubNative interstitial to the Amber interstitial API. The activity is captured by a
 * field initializer, which runs after the super constructor and before the constructor calls
 * initAd. If no activity is available, initAd reports a load failure. Otherwise it creates the
 * PNInterstitialAd with an anonymous listener that maps its events onto the load and interaction
 * listeners. Readiness is delegated to that SDK object, and destroyAd releases it before notifying
 * the base class.
 */
package com.dorroto.sdk.amberadsdk.pubnative.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

public class PubNativeInterstitialAd extends AmberInterstitialAdImpl {
    public static final String TAG = "PubNativeInterstitialAd";

    @Nullable
    public PNInterstitialAd mInterstitial;
    /**
     * This is evaluated once, at construction; a null result makes initAd fail the load.
     */
    public Activity activity = getActivity();

    public PubNativeInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        initAd();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        // Without an activity, no interstitial is built on this call, so mInterstitial keeps its
        // previous value and isAdLoad returns false while it is null.
        if (activity == null) {
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "activity is null"));
            }
            return;
        }
        mInterstitial = new PNInterstitialAd(activity, mSdkPlacementId,new PNInterstitialAd.Listener() {
                    @Override
                    public void onInterstitialLoaded() {
                        // hasCallback guards both load callbacks, so only the first outcome
                        // reaches mLoadListener, including the early activity-null failure above.
                        if (!hasCallback) {
                            hasCallback = true;
                            mLoadListener.onAdLoadSuccess(PubNativeInterstitialAd.this);
                        }
                    }

                    @Override
                    public void onInterstitialLoadFailed(Throwable throwable) {
                        if (!hasCallback) {
                            hasCallback = true;
                            mLoadListener.onAdLoadFailure(PubNativeInterstitialAd.this, AdError.create(PubNativeInterstitialAd.this, throwable.getMessage()));
                        }
                    }
                    // Impression, click and dismiss events are forwarded every time, without the
                    // hasCallback guard.
                    @Override
                    public void onInterstitialImpression() {
                        mInteractionListener.onAdShow(PubNativeInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialClick() {
                        mInteractionListener.onAdClick(PubNativeInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialDismissed() {
                        mInteractionListener.onAdClosed(PubNativeInterstitialAd.this);
                    }
                }
        );
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean isAdLoad() {
        // Returns false until initAd has created the interstitial; after that, it returns the SDK
        // object's own readiness.
        return mInterstitial == null ? false : mInterstitial.isReady();
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        PinkiePie.DianePie();
    }

    @Override
    public void destroyAd() {
        if (null != mInterstitial) {
            mInterstitial.destroy();

        }
        // This runs even when no interstitial was created, for example after the activity-null
        // path.
        notifyAdDestroy();
    }
}
