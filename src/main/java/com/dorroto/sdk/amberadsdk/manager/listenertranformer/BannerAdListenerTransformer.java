/*
 * Adapts the SDK's internal banner callbacks to an app-supplied AmberBannerAdListener by
 * forwarding each event to the listener method with the differing name. Every forwarder first
 * checks that a listener is set, so a null listener turns each event into a no-op. It then
 * downcasts the internal ad to AmberBannerAd, or the ad space to IAmberBannerManager, before
 * calling through.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

public class BannerAdListenerTransformer implements IBannerAdListener<IBannerAd> {

    /**
     * Public and mutable, so it can be replaced or set to null after construction, and each
     * callback reads it at call time.
     */
    @Nullable
    public AmberBannerAdListener mBannerAdListener;

    public BannerAdListenerTransformer(@Nullable AmberBannerAdListener listener) {
        mBannerAdListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull IBannerAd ad) {
        if (mBannerAdListener != null) {
            // The cast requires the SDK to pass an AmberBannerAd here; any other IBannerAd
            // implementation throws ClassCastException.
            mBannerAdListener.onAdLoaded((AmberBannerAd) ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mBannerAdListener != null) {
            // Only the message string reaches the listener; the rest of the AdError is dropped.
            mBannerAdListener.onError(error.getErrorMsg());
        }
    }

    @Override
    public void onAdShow(@NonNull IBannerAd ad) {
        if (mBannerAdListener != null) {
            mBannerAdListener.onLoggingImpression((AmberBannerAd) ad);
        }
    }

    @Override
    public void onAdClick(@NonNull IBannerAd ad) {
        if (mBannerAdListener != null) {
            mBannerAdListener.onAdClicked((AmberBannerAd) ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IBannerAd ad) {
        if (mBannerAdListener != null) {
            mBannerAdListener.onAdClose((AmberBannerAd) ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IBannerAd ad) {
        if (mBannerAdListener != null) {
            mBannerAdListener.onAdRequest((AmberBannerAd) ad);
        }
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace space) {
        if (mBannerAdListener != null) {
            // The chain-start event hands over the ad space, which must be an IAmberBannerManager
            // or the cast fails, instead of an ad.
            mBannerAdListener.onBannerAdChainBeginRun((IAmberBannerManager) space);
        }
    }
}
