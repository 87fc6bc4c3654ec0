/*
 * Registers Smaato as ad platform 50012 and builds its controllers. On the first call, init only
 * sets the shared mInit flag and reports start and immediate success to an optional listener;
 * later calls do nothing. When the SDK is in test mode, createAdController first swaps the app and
 * placement IDs for test values on banner (type 2) and interstitial (type 3) configs. It then
 * wraps the config in a SmattoController.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class SmaatoAdPlatformCreator extends AbstractAdPlatformCreator {
    @Override
    public int getAdPlatformId() {
        return 50012;
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_SMAATO_VERSION_CODE");
    }

    @Override
    public String getAdPlatformName() {
        return "smaato";
    }

    @Override
    public void init(Context context, String operationName, @Nullable OnPlatformInitListener onPlatformInitListener) {
        if (!mInit) {
            mInit = true;
            // A null listener is allowed, and the platform is still marked as initialised.
            if (onPlatformInitListener != null) {
                onPlatformInitListener.onInitStart();
                onPlatformInitListener.onInitSuccess(getAdPlatformId());
            }
        }
    }

    @Override public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {

        // Any other ad type id keeps its configured IDs, even in test mode.
        if (AmberAdSdk.getInstance().isTestAd()) {
            // if channel was test channel,replace the ID  to test id
            switch (baseAdConfig.adTypeId) {
                case 2:
                    baseAdConfig = BannerAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("0")
                            .sdkPlacementId("0")
                            .build();
                    break;
                case 3:
                    baseAdConfig = InterstitialAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("0")
                            .sdkPlacementId("0")
                            .build();
                    break;
            }
        }
        // Construction failures surface as a null controller rather than an exception, so callers
        // must check for null.
        try {
            SmattoController adController = new SmattoController(context, baseAdConfig);
            return adController;
        } catch (AdException e) {
            return null;

        }
    }
}
