package com.dorroto.sdk.amberadsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.admob.AdMobController;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialLoadCallback;
import com.dorroto.sdk.amberadsdk.facebook.FBController;
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd;
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd;
import com.dorroto.sdk.amberadsdk.mopub.MoPubController;
import com.dorroto.sdk.amberadsdk.mopub.native_.MoPubNativeAd;
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mopub.mediation.admixer.AdMixerAdRenderer;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.nativeads.FacebookAdRendererCompat;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A placement's chain run by the SDK's managers (the serial interstitial chain is in
 * ExtraModuleTest): the steps are built by the networks' creators, and each step's ad asks its
 * network's stand-in, which has no fill. The loads themselves are PinkiePie
 * in the first commit, so each test makes the call the step would make.
 */
@RunWith(AppHostRunner.class)
public class AdMediationTest {

    private static final String CONFIG = "{\"configure\":{\"ip_country\":\"US\"},\"units\":["
            + "{\"unit_id\":\"27121\",\"config_id\":\"c2\",\"load_method\":\"2\",\"load_max_time\":15000,\"ads\":["
            + "{\"platform\":50002,\"app_id\":\"admob-app\",\"placement_id\":\"admob-inter\"},"
            + "{\"platform\":50001,\"app_id\":\"fb-app\",\"placement_id\":\"fb-inter\"}]},"
            + "{\"unit_id\":\"27115\",\"config_id\":\"c3\",\"load_method\":\"1\",\"ads\":["
            + "{\"platform\":50001,\"placement_id\":\"fb-native\",\"ad_type\":1},"
            + "{\"platform\":50002,\"placement_id\":\"admob-inter-2\",\"ad_type\":3}]},"
            + "{\"unit_id\":\"27130\",\"config_id\":\"c4\",\"load_method\":\"2\",\"ads\":["
            + "{\"platform\":50002,\"placement_id\":\"admob-a\"},"
            + "{\"platform\":50025,\"placement_id\":\"admixer-bid\"},"
            + "{\"platform\":50002,\"placement_id\":\"admob-b\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final List<String> loaded = new ArrayList<>();

    private final AmberInterstitialAdListener interstitialListener = new AmberInterstitialAdListener() {
        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {
            loaded.add(String.valueOf(ad));
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }

        @Override
        public void onLoggingImpression(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdClicked(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdClose(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdRequest(AmberInterstitialAd ad) {
        }
    };

    /** The SDK as the app's start left it (ExtraModule), then the ad config arrives. */
    @Before
    public void receiveTheAdConfig() {
        AdConfigManager.getInstance().updateConfig(app, CONFIG);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AmberInterstitialManagerImpl interstitialManager(String unitId) {
        return (AmberInterstitialManagerImpl) AmberAdSdk.getInstance().getAdManagerFactory()
                .createAmberInterstitialManager(app, "app-test", unitId,
                        AdListenerTransformerFactory.transformInterstitialAdListener(interstitialListener));
    }

    /**
     * The AdMob step's load: its interstitial asks the network (the stand-in answers no fill).
     */
    private void admobNoFill(IAdController controller) {
        AdMobInterstitialAd ad = new AdMobInterstitialAd(app, controller);
        InterstitialAd.load(app, ad.mSdkPlacementId, new AdRequest.Builder().build(),
                new AdMobInterstitialLoadCallback(ad));
        idle();
    }

    private void facebookNoFill(IAdController controller) {
        FacebookInterstitialAd ad = new FacebookInterstitialAd(app, controller);
        ad.interstitialAd.loadAd(ad.mAdLoadConfigBuilder.build());
        idle();
    }

    @Test
    public void parallelChainFailsOnceEveryNetworkHasFailed() {
        AmberInterstitialManagerImpl manager = interstitialManager("27121");
        manager.requestAd();
        List<IAdController> steps = manager.mControllers;

        facebookNoFill(steps.get(1));
        assertTrue(errors.isEmpty());

        admobNoFill(steps.get(0));
        assertEquals(1, errors.size());
        assertEquals("No Fill#No fill.", errors.get(0));
    }

    @Test
    public void unitWithoutAdConfigFailsAtOnce() {
        AmberInterstitialManager manager = new AmberInterstitialManager(app, "app-test", "99999",
                interstitialListener);
        manager.requestAd();

        assertEquals(1, errors.size());
        assertEquals("no ad config for unit 99999", errors.get(0));
    }

    @Test
    public void multiChainWrapsEachNetworksAdAndTriesTheNextKind() {
        final List<String> failures = new ArrayList<>();
        AmberMultiNativeAdListener listener = new AmberMultiNativeAdListener() {
            @Override
            public void onAdLoaded(AmberMultiNativeAd ad) {
            }

            @Override
            public void onAdFailed(String error) {
                failures.add(error);
            }

            @Override
            public void onAdImpression(AmberMultiNativeAd ad) {
            }

            @Override
            public void onAdClick(AmberMultiNativeAd ad) {
            }

            @Override
            public void onAdClose(AmberMultiNativeAd ad) {
            }

            @Override
            public void onAdRequest(AmberMultiNativeAd ad) {
            }

            @Override
            public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {
            }
        };
        AmberViewBinder binder = new AmberViewBinder.Builder(android.R.layout.simple_list_item_2)
                .titleId(android.R.id.text1).textId(android.R.id.text2).build();
        AmberMultiNativeManagerImpl manager = (AmberMultiNativeManagerImpl) AmberAdSdk.getInstance()
                .getAdManagerFactory().createAmberMultiNativeManager(app, "app-test", "27115", binder,
                        AdListenerTransformerFactory.transformMultiAdListener(listener), 1003);
        manager.requestAd();

        MultiController nativeStep = (MultiController) manager.mControllers.get(0);
        MultiController interstitialStep = (MultiController) manager.mControllers.get(1);
        assertTrue(nativeStep.getInnerAdController() instanceof FBController);
        assertTrue(interstitialStep.getInnerAdController() instanceof AdMobController);

        FacebookNativeAd nativeAd = new FacebookNativeAd(app, nativeStep.getInnerAdController());
        nativeAd.mNativeAd.loadAd(nativeAd.mAdLoadConfigBuilder.build());
        idle();
        assertTrue(failures.isEmpty());
        assertEquals(nativeAd, nativeStep.wrap(nativeAd).getInnerAd());

        admobNoFill(interstitialStep.getInnerAdController());
        assertEquals(1, failures.size());
        assertEquals("All_Failures", failures.get(0));
    }

    @Test
    public void winningBidWithoutEcpmKeepsItsPlaceInTheChain() {
        AmberInterstitialManagerImpl manager = interstitialManager("27130");
        manager.requestAd();
        List<IAdController> steps = manager.mControllers;
        BiddingAdMatcher matcher = new BiddingAdMatcher(steps);

        AdMixerController bidder = (AdMixerController) steps.get(1);
        bidder.getOnBiddingListener().onSuccess(bidder);
        matcher.notifyAdLoadSuccess(steps.get(0));

        // the bid goes after the first step, so the first step's ad is the best one loaded
        assertTrue(matcher.match());
    }

    @Test
    public void rewardedAdsOfOtherUnitsStillHearTheirLoadAfterOneFails() throws Exception {
        MoPubRewardVideoAd first = rewardedAd("reward-a");
        MoPubRewardVideoAd second = rewardedAd("reward-b");
        final List<String> failed = new ArrayList<>();
        AdLifecycleListenerContract.LoadListener<IAd> listener = new AdLifecycleListenerContract.LoadListener<IAd>() {
            @Override
            public void onAdRequest(IAd ad) {
            }

            @Override
            public void onAdLoadSuccess(IAd ad) {
            }

            @Override
            public void onAdLoadFailure(IAd ad, AdError<IAd> error) {
                failed.add(((MoPubRewardVideoAd) ad).getSdkPlacementId() + ":" + error.getErrorMsg());
            }
        };
        first.mLoadListener = listener;
        second.mLoadListener = listener;

        MoPubRewardedAds.loadRewardedAd("reward-a");
        MoPubRewardedAds.loadRewardedAd("reward-b");

        assertEquals(2, failed.size());
        assertEquals("reward-a:NETWORK_NO_FILL", failed.get(0));
        assertEquals("reward-b:NETWORK_NO_FILL", failed.get(1));
    }

    private MoPubRewardVideoAd rewardedAd(String unitId) throws Exception {
        RewardAdConfig config = RewardAdConfig.newBuilder().adTypeId(4).adPlatformId(50003)
                .amberAppId("app-test").amberPlacementId("27140").sdkAppId("").sdkPlacementId(unitId).build();
        return new MoPubRewardVideoAd(app, new MoPubController(app, config));
    }

    @Test
    public void moPubCustomEventBuiltByClassNameReportsTheNetworksNoFill() throws Exception {
        BaseAd banner = (BaseAd) Class.forName("com.mopub.mediation.smaato.SmaatoBanner").newInstance();
        Map<String, String> extras = new HashMap<>();
        extras.put("adSpaceId", "130626424");
        extras.put("publisherId", "1100042525");
        final List<MoPubErrorCode> failures = new ArrayList<>();

        banner.internalLoad(app, new AdLifecycleListener.LoadListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                failures.add(errorCode);
            }
        }, new AdData.Builder().extras(extras).adWidth(320).adHeight(50).build());

        assertEquals(1, failures.size());
        assertEquals(MoPubErrorCode.NO_FILL, failures.get(0));
    }

    @Test
    public void moPubNativeAdDrawsEachMediatedNetworksAdWithThatNetworksRenderer() throws Exception {
        AmberViewBinder binder = new AmberViewBinder.Builder(android.R.layout.simple_list_item_2)
                .titleId(android.R.id.text1).textId(android.R.id.text2).build();
        NativeAdConfig config = NativeAdConfig.newBuilder().viewBinder(binder).adTypeId(1).adPlatformId(50003)
                .amberAppId("app-test").amberPlacementId("27150").sdkAppId("").sdkPlacementId("mopub-native")
                .build();
        MoPubNativeAd ad = new MoPubNativeAd(app, new MoPubController(app, config));

        List<Class<?>> renderers = new ArrayList<>();
        for (MoPubAdRenderer renderer : ad.mMoPubNative.getAdRenderers()) {
            renderers.add(renderer.getClass());
        }
        assertEquals(4, renderers.size());
        assertTrue(renderers.containsAll(Arrays.asList(MoPubStaticNativeAdRenderer.class,
                GooglePlayServicesAdRendererCompat.class, FacebookAdRendererCompat.class, AdMixerAdRenderer.class)));
    }
}
