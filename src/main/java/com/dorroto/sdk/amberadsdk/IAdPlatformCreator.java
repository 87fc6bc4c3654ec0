package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * One ad network: its id and name, the start of its SDK, and the controllers that load its ads.
 */
public interface IAdPlatformCreator {

    int getAdPlatformId();

    @NonNull
    String getAdPlatformName();

    /**
     * The network library's version, from the manifest meta-data LIB_AD_*_VERSION_CODE.
     */
    int getAdVersionCode();

    boolean isInit();

    void init(Context context, String appId, @Nullable OnPlatformInitListener initListener);

    /**
     * Null when no controller can be built for this config.
     */
    @Nullable
    IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig);

    /**
     * What the network adds to MoPub's mediation (native renderers, adapter configuration).
     */
    @Nullable
    IExtension getExtension();
}
