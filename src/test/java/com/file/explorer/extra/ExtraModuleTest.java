package com.file.explorer.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.core.module.generate._AndroidExtraModule;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialLoadCallback;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd;
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManagerImpl;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManagerImpl;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeUtils;
import com.dorroto.sdk.amberadsdk.unity.UnityUtils;
import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.extra.ad.AdNativeServiceImpl;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renrafen.lib.config.GlobalConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The ads module as the app installs it: the SDK's start with its ten networks, and the app's
 * interstitial and native ad services over a chain whose networks have no fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExtraModuleTest.App.class)
public class ExtraModuleTest {

    static final String CONFIG = "{\"units\":["
            + "{\"unit_id\":\"27120\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50002,\"app_id\":\"admob-app\",\"placement_id\":\"admob-inter\"},"
            + "{\"platform\":50001,\"placement_id\":\"fb-inter\"}]},"
            + "{\"unit_id\":\"27115\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50001,\"placement_id\":\"fb-native\",\"ad_type\":1}]},"
            + "{\"unit_id\":\"keys\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50003,\"placement_id\":\"mopub-unit\"},"
            + "{\"platform\":50011,\"app_id\":\"pubnative-app\"},"
            + "{\"platform\":50021,\"app_id\":\"5001121\"},"
            + "{\"platform\":50033,\"app_id\":\"unity-game\"}]}]}";

    /**
     * The app's start as FileMasterAppContext makes it, with only the ads module registered (as
     * MasterProcessLoader registers _AndroidExtraModule) and the ad config already received.
     */
    public static class App extends AppContext {
        @Override
        public void onCreate() {
            GlobalConfig.getInstance().init(this);
            MMKV.initialize(this);
            AmberAdSdk.getInstance().unInit();
            PubNativeUtils.getInstance().hasInit = false;
            UnityUtils.getInstance().hasInit = false;
            MoPubUtils.getInstance().justOneTime = true;
            AdConfigManager.getInstance().updateConfig(this, CONFIG);
            CoreServiceInternals.loadModule(new _AndroidExtraModule());
            super.onCreate();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitializesTheSdkWithItsTenNetworksAndRegistersTheAdServices() {
        assertTrue(SliceComponent.getDefault().getSlice(InterstiAdService.class) instanceof AdInterstiServiceImpl);
        assertTrue(SliceComponent.getDefault().getSlice(NativeAdService.class) instanceof AdNativeServiceImpl);
        assertEquals(10, AmberAdSdk.getInstance().getAdPlatformCreators().size());
        assertEquals(3, AmberAdSdk.getInstance().getGlobalConfig().getBiddingEcpmFactors().length);
        Map<Integer, Boolean> beforeActivity = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getPlatformInitResults();
        // AppLovin with MAX starts with the first activity
        assertEquals(9, beforeActivity.size());
        assertFalse(beforeActivity.containsKey(50027));

        Robolectric.buildActivity(Activity.class).create();
        idle();

        Map<Integer, Boolean> results = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getPlatformInitResults();
        assertEquals(10, results.size());
        assertFalse(results.toString(), results.containsValue(false));
    }

    @Test
    public void interstitialWithNoFillLetsTheAppGoOn() {
        AdInterstiServiceImpl service = (AdInterstiServiceImpl) SliceComponent.getDefault()
                .getSlice(InterstiAdService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        service.loadAd(activity, "27120", true, "clean");
        AmberInterstitialManager manager = service.cacheAd.getInterstitialManager();
        assertFalse(service.isAdAvailable("Clean", "27120"));

        // the request the service's PinkiePie stands for, and each network's answer: no fill
        manager.requestAd();
        List<IAdController> steps = ((AmberInterstitialManagerImpl) manager.mAdManager).mControllers;
        AdMobInterstitialAd admob = new AdMobInterstitialAd(activity, steps.get(0));
        InterstitialAd.load(activity, admob.mSdkPlacementId, new AdRequest.Builder().build(),
                new AdMobInterstitialLoadCallback(admob));
        idle();
        assertTrue("still waiting for Facebook", service.cacheAd != null);
        FacebookInterstitialAd facebook = new FacebookInterstitialAd(activity, steps.get(1));
        facebook.interstitialAd.loadAd(facebook.mAdLoadConfigBuilder.build());
        idle();

        assertNull(service.cacheAd);
        assertTrue(service.isAdReady());
        assertFalse(service.isAdAvailable("Clean", "27120"));
        service.showInterstitialAd(activity, "Clean", "27120");
    }

    @Test
    public void nativeWithNoFillGivesTheResultPageNoView() {
        AdNativeServiceImpl service = (AdNativeServiceImpl) SliceComponent.getDefault()
                .getSlice(NativeAdService.class);
        service.loadAd(RuntimeEnvironment.getApplication(), "27115", true, "clean");
        AmberMultiNativeManager manager = service.cacheAd.getNativeManager();

        manager.requestAd();
        MultiController step = (MultiController) ((AmberMultiNativeManagerImpl) manager.mAdManager).mControllers.get(0);
        FacebookNativeAd nativeAd = new FacebookNativeAd(RuntimeEnvironment.getApplication(),
                step.getInnerAdController());
        nativeAd.mNativeAd.loadAd(nativeAd.mAdLoadConfigBuilder.build());
        idle();

        assertNull(service.cacheAd);
        assertNull(service.getNativeAdView("27115", "clean"));
        assertTrue(service.isAdReady());
    }
}
