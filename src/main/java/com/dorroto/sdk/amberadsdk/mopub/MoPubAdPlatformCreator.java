/*
 * Plugs the MoPub SDK into the Amber ad SDK as platform 50003. It builds a MoPubController for an
 * ad config, reports the platform's id, name and version code, and hands platform startup to the
 * MoPubUtils singleton. In test-ad mode it first rebuilds the config with a fixed sdk placement id
 * chosen by ad type, and only then does the controller see it.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class MoPubAdPlatformCreator extends AbstractAdPlatformCreator {
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {

        // In test mode each known type's builder rebuilds the config from the incoming one with a
        // different sdkPlacementId. Any other adTypeId matches no case and keeps the original
        // config.
        if (AmberAdSdk.getInstance().isTestAd()) {
            int adTypeId = baseAdConfig.adTypeId;
            // 1 = native, 2 = banner, 3 = interstitial, 4 = rewarded
            switch (adTypeId) {
                case 2:
                    // The cast assumes a config with adTypeId 2 is a BannerAdConfig. A bannerSize
                    // of 1003 picks the first id and any other size picks the second.
                    baseAdConfig = BannerAdConfig.newBuilder(baseAdConfig)
                            .sdkPlacementId(((BannerAdConfig) baseAdConfig).bannerSize == 1003 ? "252412d5e9364a05ab77d9396346d73d" : "b195f8dd8ded45fe847ad89ed1d016da")
                            .build();
                    break;
                case 1:
                    baseAdConfig = NativeAdConfig.newBuilder(baseAdConfig)
                            .sdkPlacementId("11a17b188668469fb0412708c3d16813")
                            .build();
                    break;
                case 3:
                    baseAdConfig = InterstitialAdConfig.newBuilder(baseAdConfig)
                            .sdkPlacementId("24534e1901884e398f1253216226017e")
                            .build();
                    break;
                case 4:
                    baseAdConfig = RewardAdConfig.newBuilder(baseAdConfig)
                            .sdkPlacementId("920b6145fb1546cf8b5cf2ac34638bb7")
                            .build();
                    break;
            }
        }

        // If construction fails with AdException, the method returns null instead of throwing, so
        // callers must handle a null controller.
        try {
            return new MoPubController(context, baseAdConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getAdPlatformId() {
        return 50003;
    }

    @Override
    public String getAdPlatformName() {
        return "mopub";
    }

    @Override
    public int getAdVersionCode() {
        // The value comes from the integer meta-data entry keyed LIB_AD_MOPUB_VERSION_CODE, read
        // through Utils.getIntMetaData.
        return Utils.getIntMetaData("LIB_AD_MOPUB_VERSION_CODE");
    }

    @Override
    public void init(Context context, String placementId, @Nullable OnPlatformInitListener listener) {
        MoPubUtils.getInstance().init(context, placementId, listener);
    }
}
