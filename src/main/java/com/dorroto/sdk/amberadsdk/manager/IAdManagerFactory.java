package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Makes the SDK's placement managers.
 */
public interface IAdManagerFactory {

    @NonNull
    IAmberInterstitialManager createAmberInterstitialManager(@NonNull Context context, @NonNull String amberAppId,
            @NonNull String amberPlacementId, @NonNull IInterstitialAdListener listener);

    @NonNull
    IAmberMultiNativeManager createAmberMultiNativeManager(@NonNull Context context, @NonNull String amberAppId,
            @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
            @NonNull IMultiAdListener listener, int bannerSize);

    @NonNull
    IAmberFloatAdManager createAmberFloatAdManager(@NonNull Context context, @NonNull String amberAppId,
            @NonNull String amberPlacementId, @NonNull IFloatAdListener listener);
}
