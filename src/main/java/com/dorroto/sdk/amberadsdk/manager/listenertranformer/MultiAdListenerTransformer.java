/*
 * Adapts internal multi-native-ad callbacks to an AmberMultiNativeAdListener, renaming events; for
 * example, load failure becomes onAdFailed and show becomes onAdImpression. Each forwarder does
 * nothing while the listener is null. Otherwise it downcasts the ad to AmberMultiNativeAd, or the
 * ad space to IAmberMultiNativeManager, before calling through.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;

public class MultiAdListenerTransformer implements IMultiAdListener<IMultiAd> {

    /**
     * Public, so other code can set or clear it, and each callback checks it again.
     */
    @Nullable
    public AmberMultiNativeAdListener mMultiAdListener;

    public MultiAdListenerTransformer(@Nullable AmberMultiNativeAdListener listener) {
        mMultiAdListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull IMultiAd ad) {
        if (mMultiAdListener != null) {
            mMultiAdListener.onAdLoaded((AmberMultiNativeAd) ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mMultiAdListener != null) {
            // Only the error's message string is handed on, not the AdError itself.
            mMultiAdListener.onAdFailed(error.getErrorMsg());
        }
    }

    @Override
    public void onAdShow(@NonNull IMultiAd ad) {
        if (mMultiAdListener != null) {
            mMultiAdListener.onAdImpression((AmberMultiNativeAd) ad);
        }
    }

    @Override
    public void onAdClick(@NonNull IMultiAd ad) {
        if (mMultiAdListener != null) {
            // The cast requires an AmberMultiNativeAd; any other IMultiAd implementation throws
            // ClassCastException.
            mMultiAdListener.onAdClick((AmberMultiNativeAd) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IMultiAd ad) {
        if (mMultiAdListener != null) {
            mMultiAdListener.onAdClose((AmberMultiNativeAd) ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IMultiAd ad) {
        if (mMultiAdListener != null) {
            mMultiAdListener.onAdRequest((AmberMultiNativeAd) ad);
        }
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace space) {
        if (mMultiAdListener != null) {
            // Forwards the chain-start event for an ad space; the space must also be an
            // IAmberMultiNativeManager or the cast throws ClassCastException.
            mMultiAdListener.onMultiNativeAdChainBeginRun((IAmberMultiNativeManager) space);
        }
    }
}
