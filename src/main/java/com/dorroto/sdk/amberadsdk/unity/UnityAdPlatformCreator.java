/*
 * Registers the Unity platform with the SDK using the constants in CfgUnity. init is handed to the
 * UnityUtils singleton, which holds the once-only state. createAdController builds a
 * UnityController for each config without checking whether init has run, and a constructor
 * AdException becomes a null result.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class UnityAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return CfgUnity.AD_PLATFORM_ID;
    }

    @Override
    public String getAdPlatformName() {
        return CfgUnity.AD_PLATFORM_NAME;
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData(CfgUnity.META_DATA_KEY_AD_VERSION_CODE);
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener initListener) {
        // Delegating keeps a single hasInit flag in UnityUtils, so every caller shares it.
        UnityUtils.getInstance().initUnity(context, appId, initListener);
    }

    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        try {
            return new UnityController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }
}
