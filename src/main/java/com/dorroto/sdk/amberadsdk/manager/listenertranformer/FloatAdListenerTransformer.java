/*
 * Adapts the SDK's internal float-ad callbacks to an AmberFloatAdListener, which uses the same
 * method names and types, so each event passes through unchanged with no casting. Each callback is
 * skipped when no listener is set.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;
import com.dorroto.sdk.amberadsdk.float_.base.AmberFloatAdListener;

public class FloatAdListenerTransformer implements IFloatAdListener<IFloatAd> {

    /**
     * Public and read on every callback, so swapping or clearing it takes effect from the next
     * event.
     */
    @Nullable
    public AmberFloatAdListener mListener;

    public FloatAdListenerTransformer(@Nullable AmberFloatAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdLoadSuccess(@NonNull IFloatAd ad) {
        if (mListener != null) {
            mListener.onAdLoadSuccess(ad);
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (mListener != null) {
            // Unlike the other adapters in this package, this one passes on the whole AdError
            // object, not just its message.
            mListener.onAdLoadFailure(error);
        }
    }

    @Override
    public void onAdShow(@NonNull IFloatAd ad) {
        if (mListener != null) {
            mListener.onAdShow(ad);
        }
    }

    @Override
    public void onAdClick(@NonNull IFloatAd ad) {
        if (mListener != null) {
            mListener.onAdClick(ad);
        }
    }

    @Override
    public void onAdClosed(@NonNull IFloatAd ad) {
        if (mListener != null) {
            mListener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdRequest(@NonNull IFloatAd ad) {
        if (mListener != null) {
            mListener.onAdRequest(ad);
        }
    }
}
