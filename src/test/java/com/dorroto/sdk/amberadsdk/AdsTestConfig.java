package com.dorroto.sdk.amberadsdk;

import android.app.Application;

import com.dorroto.sdk.amberadsdk.admixer.AdMixerAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.applovin.AppLovinAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.listener.OnAllPlatformsInitListener;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeUtils;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityUtils;
import com.dorroto.sdk.amberadsdk.yandex.YandexAdPlatformCreator;
import com.renrafen.lib.config.GlobalConfig;

/**
 * The SDK as the app starts it (ExtraModule.initAds: the ten networks in its order), over a fresh
 * process state, with the given ad config.
 */
public final class AdsTestConfig {

    private AdsTestConfig() {
    }

    public static AmberAdSdk.InitialConfig start(Application app, String adConfigJson,
                                                 OnAllPlatformsInitListener listener) {
        GlobalConfig.getInstance().init(app);
        AmberAdSdk.getInstance().unInit();
        PubNativeUtils.getInstance().hasInit = false;
        UnityUtils.getInstance().hasInit = false;
        MoPubUtils.getInstance().justOneTime = true;
        AdConfigManager.getInstance().updateConfig(app, adConfigJson);
        AmberAdSdk.InitialConfig initialConfig = new AmberAdSdk.InitialConfig.Builder("app-test", true)
                .addAdPlatform(new AdMobAdPlatformCreator())
                .addAdPlatform(new FacebookAdPlatformCreator())
                .addAdPlatform(new MoPubAdPlatformCreator())
                .addAdPlatform(new SmaatoAdPlatformCreator())
                .addAdPlatform(new PubNativeAdPlatformCreator())
                .addAdPlatform(new AdMixerAdPlatformCreator())
                .addAdPlatform(new TTInternationalAdPlatformCreator())
                .addAdPlatform(new AppLovinAdPlatformCreator(true))
                .addAdPlatform(new UnityAdPlatformCreator())
                .addAdPlatform(new YandexAdPlatformCreator())
                .enableAdStatistical(true)
                .setOnAllPlatformsInitListener(listener)
                .build();
        AmberAdSdk.getInstance().initSDK(initialConfig);
        AmberAdSdk.getInstance().setBiddingEcpmFactors(new double[]{1.0, 1.0, 1.0});
        return initialConfig;
    }
}
