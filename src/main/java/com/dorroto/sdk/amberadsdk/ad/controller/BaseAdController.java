package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

/**
 * Base of the networks' controllers. A config without the ids a network loads with is refused.
 */
public abstract class BaseAdController extends AbstractAdController {

    public BaseAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) throws AdException {
        super(check(context, adConfig), adConfig);
    }

    @NonNull
    private static Context check(Context context, BaseAdConfig adConfig) throws AdException {
        if (context == null) {
            throw new AdException("context is null");
        }
        if (adConfig == null) {
            throw new AdException("adConfig is null");
        }
        if (adConfig.sdkAppId == null || adConfig.sdkPlacementId == null) {
            throw new AdException(String.format("platform %d: no sdk app id or placement id",
                    adConfig.adPlatformId));
        }
        return context;
    }
}
