/*
 * Registers the admixer ad platform with the SDK. It reports the platform's id, name and version
 * code, and sets up the ad library in init. Through its extension it supplies a MoPub renderer for
 * native ads, and it builds an AdMixerController for each ad config. The library setup runs only
 * once, guarded by mInit, while the listener gets start and success callbacks on every init call.
 * createAdController may swap in a test placement before the controller is built.
 */
package com.dorroto.sdk.amberadsdk.admixer

import android.content.Context

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AbsExtension
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.IExtension
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BIDDING_PLATFORM_ADMIXER
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.utils.IdUtil
import com.dorroto.sdk.amberadsdk.utils.Utils

import com.mopub.mediation.admixer.AdMixerAdRenderer

import net.briteren.sdk.SDKSettings
import net.briteren.sdk.utils.Settings

class AdMixerAdPlatformCreator : AbstractAdPlatformCreator() {
    override fun getAdPlatformId(): Int {
        return BIDDING_PLATFORM_ADMIXER
    }

    override fun getAdPlatformName(): String {
        return "admixer"
    }

    override fun init(context: Context?, appKey: String?, initListener: OnPlatformInitListener?) {
        initListener?.onInitStart()

        // mInit lives in the base class. Later init calls skip the setup but still report
        // onInitStart and onInitSuccess.
        if (!mInit) {
            mInit = true
            // The device ad id is read through the given context and stored in the library's
            // global settings object.
            Settings.getSettings().aaid = IdUtil.getDeviceAdID(context)
            SDKSettings.setRequestBaseUrl("https://adx.adsgaga.com/sdk.aspx")
        }
        initListener?.onInitSuccess(adPlatformId)
    }

    /**
     * Each call returns a new extension whose only hook wraps the caller's view binder in a single
     * AdMixerAdRenderer.
     */
    override fun getExtension(): IExtension? {
        return object : AbsExtension() {
            override fun getMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any>? {
                val adRenderers: MutableList<Any> = ArrayList()
                adRenderers.add(AdMixerAdRenderer(viewBinder))
                return adRenderers
            }
        }
    }

    /**
     * Ad type ids 1, 2 and 3 get native, banner and interstitial test placements, and any other id
     * keeps the given config. If the AdMixerController constructor throws AdException, null is
     * returned, so callers must handle a null controller.
     */
    override fun createAdController(context: Context, config: BaseAdConfig): IAdController? {
        var config: BaseAdConfig = config
        // In test-ad mode the configured placement is replaced by a test placement for the ad type
        if (AmberAdSdk.getInstance().isTestAd()) {
            when (config.adTypeId) {
                1 -> config =
                    NativeAdConfig.newBuilder(config)
                        .sdkPlacementId("ADMIXER_TEST_NATIVE_PLACEMENT_ID").build()
                2 -> config =
                    BannerAdConfig.newBuilder(config)
                        .sdkPlacementId("ADMIXER_TEST_BANNER_PLACEMENT_ID").build()
                3 -> config =
                    InterstitialAdConfig.newBuilder(config)
                        .sdkPlacementId("ADMIXER_TEST_INTERSTITIAL_PLACEMENT_ID").build()
            }
        }
        var adMixerController: AdMixerController? = null
        try {
            adMixerController = AdMixerController(context, config)
        } catch (e: AdException) {
        }
        return adMixerController
    }

    /**
     * The version code is looked up by the key LIB_AD_ADMIXER_VERSION_CODE through
     * Utils.getIntMetaData.
     */
    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_ADMIXER_VERSION_CODE")
    }
}
