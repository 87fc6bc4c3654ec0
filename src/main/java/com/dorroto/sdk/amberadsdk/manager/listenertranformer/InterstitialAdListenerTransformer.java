/*
 * Adapts internal interstitial callbacks to an AmberInterstitialAdListener, mapping each internal
 * event to the listener's own method name; for example, a show event becomes onLoggingImpression.
 * Every method returns early when the listener is null. Otherwise it downcasts the IInterstitialAd
 * to AmberInterstitialAd before forwarding.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public class InterstitialAdListenerTransformer implements IInterstitialAdListener<IInterstitialAd> {

    /**
     * Nullable and public; a null value silences every callback instead of failing.
     */
    @Nullable
    public AmberInterstitialAdListener mInterstitialAdListener;

    public InterstitialAdListenerTransformer(@Nullable AmberInterstitialAdListener listener) {
        mInterstitialAdListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull IInterstitialAd ad) {
        if (mInterstitialAdListener != null) {
            // The downcast assumes the SDK delivers only AmberInterstitialAd instances here; any
            // other implementation throws ClassCastException.
            mInterstitialAdListener.onAdLoaded((AmberInterstitialAd) ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mInterstitialAdListener != null) {
            // The listener receives only getErrorMsg(), so no other AdError data is visible to it.
            mInterstitialAdListener.onError(error.getErrorMsg());
        }
    }

    @Override
    public void onAdShow(@NonNull IInterstitialAd ad) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onLoggingImpression((AmberInterstitialAd) ad);
        }
    }

    @Override
    public void onAdClick(@NonNull IInterstitialAd ad) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onAdClicked((AmberInterstitialAd) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IInterstitialAd ad) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onAdClose((AmberInterstitialAd) ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IInterstitialAd ad) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onAdRequest((AmberInterstitialAd) ad);
        }
    }
}
