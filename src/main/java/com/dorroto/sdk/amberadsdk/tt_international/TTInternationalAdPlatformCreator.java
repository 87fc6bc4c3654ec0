/*
 * Registers the international TTAdSdk platform with the SDK. init configures TTAdSdk once and
 * reports start, success or failure to an optional listener. Once init has begun,
 * createAdController builds a TTInternationalController for each ad config. The shared mInit flag
 * makes repeat init calls return at once, and only the missing-app-id path clears it, which allows
 * a retry. In test-ad mode, init and controller creation swap in fixed ids, the app id through
 * transformSdkAppId.
 */
package com.dorroto.sdk.amberadsdk.tt_international;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.tools.AppUtil;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.dorroto.sdk.amberadsdk.utils.privacy.AdPrivacyChecker;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTInternationalAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        // Used as the key for the configured app-id lookup and as the platform id in every init
        // callback.
        return 50021;
    }

    @Override
    public String getAdPlatformName() {
        return "tt_international";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_TT_INTERNATIONAL_VERSION_CODE");
    }

    @Override
    public synchronized void init(Context context, String appId, @Nullable OnPlatformInitListener initListener) {
        if (mInit) {
            return;
        }
        // Set before any listener call. Only the missing-app-id branch resets it, so once
        // TTAdSdk.init has been reached it stays true.
        mInit = true;
        if (initListener != null) {
            initListener.onInitStart();
        }
        // A null or empty argument falls back to the app id configured for platform 50021.
        if (TextUtils.isEmpty(appId)) {
            appId = AdConfigManager.getInstance().getAppId(getAdPlatformId());
        }

        if (TextUtils.isEmpty(appId)) {
            // Cleared so a later init call can try again. onInitStart was already sent, so the
            // listener sees start followed by a NO_APP_KEY failure.
            mInit = false;
            if (initListener != null) {
                initListener.onInitFailure(getAdPlatformId(), InitError.NO_APP_KEY);
            }
            return;
        }
        // call init sdk
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(transformSdkAppId(appId))
                        .useTextureView(true)
                        .appName(AppUtil.a(context))
                        .allowShowPageWhenScreenLock(true)
                        .debug(AmberAdSdk.getInstance().isTestAd())
                        .supportMultiProcess(false)
                        .coppa(0)
                        .setGDPR(AdPrivacyChecker.isAgreeAuthorizeDataCollection(context) ? 0 : 1)
                        .build());

        // Success is reported as soon as TTAdSdk.init returns, without waiting on that library.
        // GDPR was sent as 0 when AdPrivacyChecker allows data collection and as 1 otherwise.
        if (initListener != null) {
            initListener.onInitSuccess(getAdPlatformId());
        }
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig adConfig) {
        // Returns null while mInit is false, that is, before init or after an init that found no
        // app id.
        if (!mInit) {
            return null;
        }
        BaseAdConfig requestAdConfig = adConfig;
        // In test-ad mode, banner (type 2) and interstitial (type 3) configs are rebuilt from the
        // original with the test app id and a fixed placement id. Other types keep their config
        // unchanged.
        if (AmberAdSdk.getInstance().isTestAd()) {
            switch (requestAdConfig.adTypeId) {
                case 2:
                    requestAdConfig = BannerAdConfig.newBuilder(requestAdConfig)
                            .sdkAppId(transformSdkAppId(adConfig.sdkAppId))
                            .sdkPlacementId("945294191")
                            .build();
                    break;
                case 3:
                    requestAdConfig = InterstitialAdConfig.newBuilder(requestAdConfig)
                            .sdkAppId(transformSdkAppId(adConfig.sdkAppId))
                            .sdkPlacementId("901121375")
                            .build();
                    break;
            }

        }
        try {
            // A failing controller constructor becomes a null return rather than an exception.
            return new TTInternationalController(context, requestAdConfig);
        } catch (AdException e) {
            return null;
        }
    }

    /**
     * Outside test-ad mode the argument comes back unchanged, null included. In test mode any
     * input, for example "12345", becomes "5001121".
     */
    public static String transformSdkAppId(String sdkAppId) {
        if (AmberAdSdk.getInstance().isTestAd()) {
            sdkAppId = "5001121";
        }
        return sdkAppId;
    }
}
