/*
 * Adapts internal native-ad callbacks to an AmberNativeEventListener, whose methods carry a
 * NativeAd prefix; for example, onAdShow forwards to onNativeAdImpression. Every method is a no-op
 * when the listener is null. Otherwise it downcasts the ad to AmberNativeAd, or the space to
 * IAmberNativeManager, and forwards the call.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;

public class NativeAdListenerTransformer implements INativeAdListener<INativeAd> {

    /**
     * Public field read at each callback; when it is null, events are dropped.
     */
    @Nullable
    public AmberNativeEventListener mNativeAdListener;

    public NativeAdListenerTransformer(@Nullable AmberNativeEventListener listener) {
        mNativeAdListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull INativeAd ad) {
        if (mNativeAdListener != null) {
            // Requires the delivered INativeAd to be an AmberNativeAd, or ClassCastException is
            // thrown.
            mNativeAdListener.onNativeAdLoaded((AmberNativeAd) ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mNativeAdListener != null) {
            // The listener gets only the message text from the AdError.
            mNativeAdListener.onNativeAdFailed(error.getErrorMsg());
        }
    }

    @Override
    public void onAdShow(@NonNull INativeAd ad) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onNativeAdImpression((AmberNativeAd) ad);
        }
    }

    @Override
    public void onAdClick(@NonNull INativeAd ad) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onNativeAdClick((AmberNativeAd) ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull INativeAd ad) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onNativeAdRequest((AmberNativeAd) ad);
        }
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace space) {
        if (mNativeAdListener != null) {
            // The chain-start event hands over the ad space, cast to IAmberNativeManager, instead
            // of an ad.
            mNativeAdListener.onNativeAdChainBeginRun((IAmberNativeManager) space);
        }
    }
}
