package com.dorroto.sdk.amberadsdk.float_.base;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * The app's listener for a floating ad placement.
 */
public interface AmberFloatAdListener {

    void onAdLoadSuccess(@NonNull IFloatAd ad);

    void onAdLoadFailure(@NonNull AdError error);

    void onAdShow(@NonNull IFloatAd ad);

    void onAdClick(@NonNull IFloatAd ad);

    void onAdClosed(@NonNull IFloatAd ad);

    void onAdRequest(@NonNull IFloatAd ad);
}
