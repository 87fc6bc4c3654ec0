/*
 * Sets up extra features when the module is installed. onInstall stores the application context
 * and registers the native and interstitial ad services with SliceComponent. It then runs, in
 * order: the one-time first-open log, ad SDK setup, daily active reporting and privacy manager
 * setup. Each step reads resource strings through the stored context. onUninstall does nothing,
 * and the module identifies itself as "extra".
 */
package com.file.explorer.extra;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;

import com.renrafen.lib.appusage.AppUseInfo;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.admixer.AdMixerAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.applovin.AppLovinAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.tt_international.TTInternationalAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.yandex.YandexAdPlatformCreator;
import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.extra.ad.AdNativeServiceImpl;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.Utils;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * @Desc 扩展模块。
 * 注册广告服务，初始化广告、日活上报与隐私设置
 */
@Modular(flag = 2)
public class ExtraModule extends Module {

    /**
     * Holds the application context rather than the caller's, so it can outlive activities; it
     * stays null until onInstall runs.
     */
    public Context mApplicationContext;

    @Override
    public void onInstall(Application application) {
        this.mApplicationContext = application.getApplicationContext();

        // Both services are registered as fresh instances before any SDK setup, so they exist even
        // if a later initialisation step throws.
        SliceComponent.getDefault().register(new AdNativeServiceImpl());
        SliceComponent.getDefault().register(new AdInterstiServiceImpl());
        activeFirstOpen(mApplicationContext);
        initAds(mApplicationContext);
        sendDayActiveReport();
        initPrivacy(mApplicationContext);
    }

    @Override
    public void onUninstall(Application application) {

    }

    @Override
    public String getModuleId() {
        return "extra";
    }

    /**
     * 激活首次打开app
     * @param context
     */
    private void activeFirstOpen(Context context) {
        //第一次主动打开App
        if (!PrefsProvider.get("app").getBoolean("is_active")) {
            // The flag is written before the event is logged, so the first-open event is sent once
            // per stored "app" preferences; clearing those preferences makes it fire again.
            PrefsProvider.get("app").put("is_active", true);
            // The install timestamp is logged as a decimal string under the
            // first_install_timestamp key.
            StatisUtils.logEvent(context, "first_open_time", "first_install_timestamp",
                    String.valueOf(Utils.getInstallTimestamp(context)));
        }
    }

    public void initAds(Context context) {
        // The app ID comes from resources, ten ad platform creators are added in a fixed order,
        // and ad statistics are switched on before the configuration is built.
        AmberAdSdk.InitialConfig initialConfig = new AmberAdSdk.InitialConfig.Builder(context.getString(R.string.ads_appid), true)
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
                .build();

        AmberAdSdk.getInstance().initSDK(initialConfig);
        // Applied after initSDK, so the SDK instance already holds the configuration built above
        // when these factors are set.
        AmberAdSdk.getInstance().setBiddingEcpmFactors(new double[]{1.0, 1.0, 1.0});
    }

    public void sendDayActiveReport() {
        // Offset in milliseconds: -7 * 60 * 60 * 1000 = -25,200,000, which is seven hours behind
        // UTC, computed as a long.
        AppUseInfo.getInstance().setDefaultZoneOffset(-7 * 60 * 60 * 1000L);
        AppUseInfo.getInstance().setActiveReportController(new int[]{2, 8, 15, 31});
        // Work starts only after the zone offset and report controller are set, so it runs with
        // those settings.
        AppUseInfo.getInstance().startWork(new String[]{"daily_active", "daily_report"});
        AppUseInfo.getInstance().sendReferrer();
    }

    private void initPrivacy(Context context) {
        // init(context) must come first in the chain; the icon, name, level, privacy URL and terms
        // URL are then set on the same manager from resources.
        PrivacyManager.getInstance()
                .init(context)
                .setIconRes(R.mipmap.ic_launcher_round)
                .setNameRes(R.string.app_name)
                .setPrivacyLevel(context, 2)
                .setPrivacyUrl(context.getString(R.string.privacy_url))
                .setTermsOfUse(context.getString(R.string.terms_url));
    }
}
