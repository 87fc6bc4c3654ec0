package com.file.explorer.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialLoadCallback;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd;
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManagerImpl;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManagerImpl;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.extra.ad.AdNativeServiceImpl;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.splash.PrivacyFragment;
import com.file.explorer.foundation.service.NativeAdService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The ads module as the app's start installs it (AppHostRunner: FileMasterAppContext and
 * MasterProcessLoader's modules): the SDK's start with its ten networks, and the app's
 * interstitial and native ad services over a chain whose networks have no fill.
 */
@RunWith(AppHostRunner.class)
public class ExtraModuleTest {

    /** The ad config as it arrives after the start (the SDK keeps the last one it received). */
    static final String CONFIG = "{\"units\":["
            + "{\"unit_id\":\"27120\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50002,\"app_id\":\"admob-app\",\"placement_id\":\"admob-inter\"},"
            + "{\"platform\":50001,\"placement_id\":\"fb-inter\"}]},"
            + "{\"unit_id\":\"27115\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50001,\"placement_id\":\"fb-native\",\"ad_type\":1}]}]}";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitializesTheSdkWithItsTenNetworksAndRegistersTheAdServices() throws Exception {
        assertTrue(SliceComponent.getDefault().getSlice(InterstiAdService.class) instanceof AdInterstiServiceImpl);
        assertTrue(SliceComponent.getDefault().getSlice(NativeAdService.class) instanceof AdNativeServiceImpl);
        assertEquals(10, AmberAdSdk.getInstance().getAdPlatformCreators().size());
        assertEquals(3, AmberAdSdk.getInstance().getGlobalConfig().getBiddingEcpmFactors().length);
        Map<Integer, Boolean> beforeActivity = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getPlatformInitResults();
        // AppLovin with MAX starts with the first activity
        assertEquals(9, beforeActivity.size());
        assertFalse(beforeActivity.containsKey(50027));

        // The launcher, given the security link: the first run's consent screen, which asks for the
        // guide interstitial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity launcher = (FragmentActivity) AppHost
                .launch("file_master://androidx.arch.router/security").get();
        PrivacyFragment privacy = (PrivacyFragment) launcher.getSupportFragmentManager()
                .findFragmentById(R.id.container);

        // Every network has its key from the ad config that ships with the app, and starts.
        Map<Integer, Boolean> results = ((AmberAdSdkImpl) AmberAdSdk.getInstance()).getPlatformInitResults();
        assertEquals(10, results.size());
        assertFalse(results.containsValue(false));
        requestHasItsChain(10, privacy.interstitialManager.mAdManager);

        // Consent: the splash, DashBoard, which hands on the link, and the security screen, which
        // asks for its result page's ads; the scan (no server) ends on the result page.
        ((CheckBox) launcher.findViewById(R.id.start_checkbox1)).setChecked(true);
        launcher.findViewById(R.id.location_btn_request).performClick();
        AppHost.runFor(13000);
        assertEquals(DashBoard.class.getName(),
                shadowOf(launcher).peekNextStartedActivity().getComponent().getClassName());
        FragmentActivity security = (FragmentActivity) AppHost.follow(launcher);
        requestHasItsChain(10, ((AdInterstiServiceImpl) SliceComponent.getDefault().getSlice(InterstiAdService.class))
                .managers.get(security.getString(R.string.PFM_ResultPage_Security_interstital)).mAdManager);
        requestHasItsChain(4, ((AdNativeServiceImpl) SliceComponent.getDefault().getSlice(NativeAdService.class))
                .managers.get(security.getString(R.string.PFM_ResultPage_Security_native)).mAdManager);
        FragmentManager fragments = security.getSupportFragmentManager();
        for (int i = 0; i < 2000 && fragments.findFragmentByTag("cleanToResult") == null; i++) {
            Thread.sleep(10);
            AppHost.runFor(10);
        }
        assertTrue(fragments.findFragmentByTag("cleanToResult") instanceof ToolKitResultFragment);
    }

    /** The request that the first commit's PinkiePie stands for builds the unit's chain and strategy. */
    private static void requestHasItsChain(int steps, Object adManager) {
        BaseAdManger manager = (BaseAdManger) adManager;
        manager.requestAd();
        assertEquals(steps, manager.mControllers.size());
        assertNotNull(manager.mAdLoadStrategy);
    }

    @Test
    public void interstitialWithNoFillLetsTheAppGoOn() {
        AdConfigManager.getInstance().updateConfig(RuntimeEnvironment.getApplication(), CONFIG);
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
        assertTrue(service.needsAdLoad());
        assertFalse(service.isAdAvailable("Clean", "27120"));
        service.showInterstitialAd(activity, "Clean", "27120");
    }

    @Test
    public void nativeWithNoFillGivesTheResultPageNoView() {
        AdConfigManager.getInstance().updateConfig(RuntimeEnvironment.getApplication(), CONFIG);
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
        assertTrue(service.needsAdLoad());
    }
}
