package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.IAdBlockPlugin;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.FloatAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

import java.util.Map;

/**
 * Builds a chain step's config from the ad config and has the step's network make its controller.
 */
public class AdFactory {

    /**
     * Fills the fields every config has from the placement and the step's AdData.
     */
    @NonNull
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <B extends BaseAdConfig.Builder> B fill(@NonNull B builder, int adStep,
            @NonNull String amberAppId, @NonNull String amberPlacementId, @NonNull ControllerData controllerData,
            @NonNull AdData adData, @Nullable AbsAdOptions adOptions) {
        builder.configId(controllerData.getConfigId());
        builder.adStep(adStep);
        builder.adLoadMethod(controllerData.getLoadMethod());
        builder.adPlatformId(adData.getPlatform());
        builder.amberAppId(amberAppId);
        builder.amberPlacementId(amberPlacementId);
        builder.sdkAppId(adData.getAppId());
        builder.sdkPlacementId(adData.getPlacementId());
        builder.ecpm(adData.getEcpm());
        builder.adOptions(adOptions);
        return builder;
    }

    /**
     * The step's network makes the controller; an unregistered network, a step the app's block
     * plugin refuses, or a network that makes none is an AdException.
     */
    @NonNull
    public static IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig config)
            throws AdException {
        Map<Integer, IAdPlatformCreator> creators = AmberAdSdk.getInstance().getAdPlatformCreators();
        IAdPlatformCreator creator = creators == null ? null : creators.get(config.adPlatformId);
        if (creator == null) {
            throw new AdException("platform " + config.adPlatformId + " is not registered");
        }
        AmberAdSdk sdk = AmberAdSdk.getInstance();
        IAdBlockPlugin blockPlugin = sdk instanceof AmberAdSdkImpl ? ((AmberAdSdkImpl) sdk).getAdBlockPlugin() : null;
        if (blockPlugin != null && blockPlugin.isAdBlocked(config.adPlatformId, config.sdkPlacementId,
                config.amberPlacementId)) {
            throw new AdException("platform " + config.adPlatformId + " is blocked for " + config.sdkPlacementId);
        }
        IAdController controller = creator.createAdController(context, config);
        if (controller == null) {
            throw new AdException("platform " + config.adPlatformId + " made no controller");
        }
        return controller;
    }

    @NonNull
    public static IAdController createFloatAdController(@NonNull Context context, int adStep,
            @NonNull String amberAppId, @NonNull ControllerData controllerData, @NonNull AdData adData,
            @Nullable FloatAdOptions adOptions) throws AdException {
        FloatAdConfig config = fill(FloatAdConfig.newBuilder(), adStep, amberAppId,
                controllerData.getUnitId() == null ? "" : controllerData.getUnitId(), controllerData, adData,
                adOptions).build();
        return createAdController(context, config);
    }
}
