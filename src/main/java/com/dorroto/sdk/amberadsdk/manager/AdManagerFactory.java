package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IFloatAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class AdManagerFactory implements IAdManagerFactory {

    @NonNull
    @Override
    public IAmberInterstitialManager createAmberInterstitialManager(@NonNull Context context,
            @NonNull String amberAppId, @NonNull String amberPlacementId, @NonNull IInterstitialAdListener listener) {
        return new AmberInterstitialManagerImpl(context, amberAppId, amberPlacementId, listener);
    }

    @NonNull
    @Override
    public IAmberMultiNativeManager createAmberMultiNativeManager(@NonNull Context context,
            @NonNull String amberAppId, @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
            @NonNull IMultiAdListener listener, int bannerSize) {
        return new AmberMultiNativeManagerImpl(context, amberAppId, amberPlacementId, viewBinder, listener,
                bannerSize);
    }

    @NonNull
    @Override
    public IAmberFloatAdManager createAmberFloatAdManager(@NonNull Context context, @NonNull String amberAppId,
            @NonNull String amberPlacementId, @NonNull IFloatAdListener listener) {
        return new AmberFloatAdManagerImpl(context, amberAppId, amberPlacementId, listener);
    }
}
