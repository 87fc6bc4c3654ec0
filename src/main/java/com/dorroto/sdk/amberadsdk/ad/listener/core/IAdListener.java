package com.dorroto.sdk.amberadsdk.ad.listener.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * What a placement's user hears of its ad chain: a request per network tried, then one load
 * success or one failure for the whole chain, then clicks.
 */
public interface IAdListener<Ad extends IAd> {

    void onAdRequest(@NonNull Ad ad);

    void onAdLoadSuccess(@NonNull Ad ad);

    void onAdLoadFailure(@NonNull AdError error);

    void onAdClick(@NonNull Ad ad);
}
