/*
 * Registers PubNative as an ad platform: it supplies the platform id 50011, the name and a version
 * code read from meta-data, builds PubNativeController instances for ad configs, and passes SDK
 * initialization on to the PubNativeUtils singleton.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class PubNativeAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        // 50011 is the same id that PubNativeUtils uses when looking up the app id and reporting
        // init results.
        return 50011;
    }

    @Override
    public String getAdPlatformName() {
        return "pubnative";
    }

    @Override
    public int getAdVersionCode() {
        // The version code comes from the "LIB_AD_PUBNATIVE_VERSION_CODE" meta-data entry.
        return Utils.getIntMetaData("LIB_AD_PUBNATIVE_VERSION_CODE");
    }

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig config) {
        // A controller that throws AdException during construction yields null instead of an
        // exception.
        try {
            return new PubNativeController(context, config);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public void init(Context context, String appId, @Nullable OnPlatformInitListener listener) {
        PubNativeUtils.getInstance().initPubNative(context, appId, listener);
    }
}
