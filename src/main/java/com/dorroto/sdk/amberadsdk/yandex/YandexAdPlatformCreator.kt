/*
 * Registers the Yandex ad network with the SDK by giving its name, id and version, building a
 * controller for each ad config, and starting the Yandex mobile ads library. In test mode,
 * createAdController first swaps the placement id for a demo one chosen by ad type, then builds
 * the controller. init checks and sets the shared mInit flag, so only the first call starts
 * initialization and reports to the listener.
 */
package com.dorroto.sdk.amberadsdk.yandex

import android.content.Context

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.utils.Utils
import com.yandex.mobile.ads.common.InitializationListener
import com.yandex.mobile.ads.common.MobileAds

class YandexAdPlatformCreator : AbstractAdPlatformCreator() {

  override fun getAdPlatformName(): String {
    return "yandex"
  }

  override fun getAdPlatformId(): Int {
    return 50031
  }

  override fun getAdVersionCode(): Int {
    return Utils.getIntMetaData("LIB_AD_YANDEX_VERSION_CODE")
  }

  override fun createAdController(
      context: Context,
      config: BaseAdConfig
  ): IAdController? {
    // Held in a var so the test branch can replace it with a rebuilt config; each builder starts
    // from the current config and only the placement id is set here.
    var adConfigThis = config
    if (AmberAdSdk.getInstance().isTestAd) {
      // Ad type ids: 1 native, 2 banner, 3 interstitial, 4 reward
      when (adConfigThis.adTypeId) {
        3 -> adConfigThis =
            InterstitialAdConfig.newBuilder(adConfigThis).sdkPlacementId("R-M-DEMO-320x480")
                .build()
        // The cast expects every type id 2 config to be a BannerAdConfig. Example: bannerSize 1003
        // gets the 300x250 demo id, and any other size gets the 320x50 one.
        2 -> adConfigThis = BannerAdConfig.newBuilder(adConfigThis)
            .sdkPlacementId(
                if ((adConfigThis as BannerAdConfig).bannerSize == 1003) "R-M-DEMO-300x250" else "R-M-DEMO-320x50"
            ).build()
        1 -> adConfigThis =
            NativeAdConfig.newBuilder(adConfigThis).sdkPlacementId("R-M-DEMO-native-i").build()
        4 -> adConfigThis =
            RewardAdConfig.newBuilder(adConfigThis).sdkPlacementId("R-M-DEMO-rewarded-client-side-rtb")
                .build()
      }
    }

    // If the constructor throws AdException, the exception is caught and null is returned to the
    // caller.
    var controller: YandexController? = null
    try {
      controller = YandexController(context, adConfigThis)
    } catch (e: AdException) {
    }

    return controller
  }

  override fun init(context: Context, appKey: String?, initListener: OnPlatformInitListener?) {
    if (mInit) {
      return
    }

    // The flag is set before initialize runs, so a second call made while initialization is still
    // pending also returns early.
    mInit = true
    initListener?.onInitStart()

    // Only completion is forwarded, and onInitSuccess receives this creator's platform id, 50031.
    MobileAds.initialize(context, object : InitializationListener {
      override fun onInitializationCompleted() {
        initListener?.onInitSuccess(adPlatformId)
      }
    })
  }

}
