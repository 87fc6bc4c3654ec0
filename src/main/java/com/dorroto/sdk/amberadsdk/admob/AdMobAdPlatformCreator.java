/*
 * Plugs the AdMob platform into the ad SDK. It reports the platform id, name and version code,
 * initializes the Mobile Ads SDK once, and builds a controller for each ad config. The constructor
 * records the adaptive banner height in the shared bundle so other code can read it by key. In
 * test mode, the config for each supported ad type is rebuilt with empty SDK app and placement ids
 * before the controller is made. The extension hands MoPub a Google Play Services renderer and the
 * name of its adapter configuration class.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;

import java.util.Arrays;
import java.util.List;

public class AdMobAdPlatformCreator extends AbstractAdPlatformCreator {

  public static final String KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT =
    "key_admob_adaptive_ad_size_height";

  public AdMobAdPlatformCreator() {
    Context context = GlobalConfig.getInstance().getGlobalContext();
    // The height is in pixels for the current orientation and is computed from the global context
    // once, when the creator is constructed.
    getBundle().putInt(KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT,
            Utils.getAdaptiveAdSize(context).getHeightInPixels(context));
  }

  @Override
  public int getAdPlatformId() {
    return 50002;
  }

  @Override
  public String getAdPlatformName() {
    return "admob";
  }

  @Override
  public int getAdVersionCode() {
    return com.dorroto.sdk.amberadsdk.utils.Utils.getIntMetaData("LIB_AD_ADMOB_VERSION_CODE");
  }

  @Override
  public void init(Context context, String gdprConsentStr, @Nullable final OnPlatformInitListener initListener) {
    // mInit is set before initializing, so any later call returns here whether the earlier
    // initialize succeeded or threw.
    if (mInit) {
      return;
    }
    mInit = true;
    if (initListener != null) {
      initListener.onInitStart();
    }
    try {
      MobileAds.initialize(context, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
          // Success is reported whenever the completion callback fires; the per-adapter status is
          // not inspected.
          if (initListener != null) {
            initListener.onInitSuccess(getAdPlatformId());
          }
        }
      });
    } catch (Exception e) {
      // Only exceptions thrown synchronously by initialize reach this failure path.
      if (initListener != null) {
        initListener.onInitFailure(getAdPlatformId(),
          InitError.create("Init Exception"));
      }
    }

  }

  @Override
  public IAdController createAdController(@NonNull Context context,
                                          @NonNull BaseAdConfig adConfig) {
    if (AmberAdSdk.getInstance().isTestAd()) {
      // Test mode: clear the SDK app and placement ids by ad type
      switch (adConfig.adTypeId) {
        // Type ids 3, 2, 1 and 4 map to interstitial, banner, native and reward configs; any other
        // id keeps the original config unchanged.
        case 3:
          adConfig = InterstitialAdConfig
            .newBuilder(adConfig)
            .sdkAppId("")
            .sdkPlacementId("")
            .build();
          break;
        case 2:
          adConfig = BannerAdConfig
            .newBuilder(adConfig)
            .sdkAppId("")
            .sdkPlacementId("")
            .build();
          break;
        case 1:
          adConfig = NativeAdConfig
            .newBuilder(adConfig)
            .sdkAppId("")
            .sdkPlacementId("")
            .build();
          break;
        case 4:
          adConfig = RewardAdConfig
            .newBuilder(adConfig)
            .sdkAppId("")
            .sdkPlacementId("")
            .build();
          break;
      }
    }
    try {
      return new AdMobController(context, adConfig);
    } catch (AdException e) {
      // A rejected config yields null rather than an exception, so callers must check the result.
      return null;
    }
  }

  @Nullable
  @Override
  public IExtension getExtension() {
    return new AbsExtension() {
      @Nullable
      @Override
      public List<Object> getMoPubAdRenderers(@NonNull AmberViewBinder viewBinder) {
        // The list holds a single renderer built from the caller's view binder.
        return Arrays.asList(new Object[]{new GooglePlayServicesAdRendererCompat(viewBinder)});
      }

      @Nullable
      @Override
      public String getMoPubAdapterConfigurationClass() {
        return GooglePlayServicesAdapterConfiguration.class.getName();
      }
    };
  }
}
