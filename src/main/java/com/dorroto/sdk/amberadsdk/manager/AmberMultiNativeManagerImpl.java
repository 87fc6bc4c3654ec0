package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.MultiAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IMultiAdListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * A multi placement (ad type 5): each step loads the kind of ad its AdData names (native with the
 * app's view binder, banner of the placement's size, or interstitial), handed out as an
 * AmberMultiNativeAd.
 */
public class AmberMultiNativeManagerImpl extends BaseAdManger implements IAmberMultiNativeManager {

    @NonNull
    public final AmberViewBinder mViewBinder;

    public AmberMultiNativeManagerImpl(@NonNull Context context, @NonNull String amberAppId,
                                       @NonNull String amberPlacementId, @NonNull AmberViewBinder viewBinder,
                                       @NonNull IMultiAdListener listener, int bannerSize) {
        super(context, 5, amberAppId, amberPlacementId, listener);
        mViewBinder = viewBinder;
        mBannerSize = bannerSize;
    }

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, int adStep, @NonNull String amberAppId,
                                            @NonNull ControllerData controllerData, @NonNull AdData adData)
            throws AdException {
        MultiAdOptions options = MultiAdOptions.fromAdOptions(mAdOptions);
        MultiAdConfig multiConfig = AdFactory.fill(MultiAdConfig.newBuilder(), adStep, amberAppId,
                mAmberPlacementId, controllerData, adData, options)
                .viewBinder(mViewBinder)
                .bannerSize(mBannerSize)
                .build();
        BaseAdConfig innerConfig;
        switch (adData.getAdType()) {
            case 2:
                innerConfig = AdFactory.fill(BannerAdConfig.newBuilder(), adStep, amberAppId, mAmberPlacementId,
                        controllerData, adData, MultiAdOptions.toBannerAdOptions(options))
                        .bannerSize(mBannerSize)
                        .build();
                break;
            case 3:
                innerConfig = AdFactory.fill(InterstitialAdConfig.newBuilder(), adStep, amberAppId,
                        mAmberPlacementId, controllerData, adData, null).build();
                break;
            case 0:
            case 1:
                innerConfig = AdFactory.fill(NativeAdConfig.newBuilder(), adStep, amberAppId, mAmberPlacementId,
                        controllerData, adData, MultiAdOptions.toNativeAdOptions(options))
                        .viewBinder(mViewBinder)
                        .build();
                break;
            default:
                throw new AdException("multi step of ad type " + adData.getAdType());
        }
        return new MultiController(context, multiConfig, AdFactory.createAdController(context, innerConfig));
    }
}
