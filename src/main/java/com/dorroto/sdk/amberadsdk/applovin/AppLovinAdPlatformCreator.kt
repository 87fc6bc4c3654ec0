/*
 * Registers AppLovin as an ad platform: it reports the platform's id, name and version, starts the
 * AppLovin SDK, and builds a controller for each ad config. init sets mInit on its first call, so
 * later calls only report onInitStart. With useMax, SDK initialization is deferred until an
 * activity is created. createAdController swaps in fixed test placement ids when test ads and Max
 * are both on, and returns null if construction throws AdException.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener
import com.dorroto.sdk.amberadsdk.utils.SimpleActivityLifecycleCallbacks
import com.dorroto.sdk.amberadsdk.utils.Utils
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AppLovinAdPlatformCreator @JvmOverloads constructor(val useMax: Boolean = false) : AbstractAdPlatformCreator() {

    companion object {
        @JvmStatic
        fun get(): AppLovinAdPlatformCreator {
            // The cast fails if the creator registered under AD_PLATFORM_ID is missing or of
            // another type; the key must match getAdPlatformId.
            return AmberAdSdk.getInstance().adPlatformCreators[CfgAppLovin.AD_PLATFORM_ID] as AppLovinAdPlatformCreator
        }
    }

    override fun getAdPlatformId(): Int {
        return CfgAppLovin.AD_PLATFORM_ID
    }

    override fun getAdPlatformName(): String {
        return "applovin"
    }

    override fun getAdVersionCode(): Int {
        return Utils.getIntMetaData("LIB_AD_APPLOVIN_VERSION_CODE")
    }

    override fun init(context: Context?, appKey: String?, initListener: OnPlatformInitListener?) {
        // Fires on every call, including repeat calls that skip initialization, so a listener can
        // see onInitStart without a matching onInitSuccess.
        initListener?.onInitStart()
        if (!mInit) {
            // Set before the SDK is touched, so any later call returns without initializing again.
            mInit = true
            val appLovinSdk = AppLovinSdk.getInstance(context)
            val settings = appLovinSdk.settings
            // Verbose SDK logging follows the SDK-wide test-ad flag.
            settings.setVerboseLogging(AmberAdSdk.getInstance().isTestAd)
            if (useMax) {
                val instance = AppLovinSdk.getInstance(context)
                instance.setMediationProvider("max")
                // With Max, the SDK is initialized once the first activity has been created
                (context?.applicationContext as? Application)?.apply {
                    registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
                        @SuppressLint("MissingPermission")
                        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                            AppLovinSdk.initializeSdk(activity, object : AppLovinSdk.SdkInitializationListener {
                                override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
                                    initListener?.onInitSuccess(adPlatformId)
                                }
                            })
                            // Removes itself after the first created activity, so the SDK is
                            // initialized only once through this path.
                            unregisterActivityLifecycleCallbacks(this)
                        }
                    })
                }
            } else {
                AppLovinSdk.initializeSdk(context, object : AppLovinSdk.SdkInitializationListener {
                    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
                        initListener?.onInitSuccess(adPlatformId)
                    }
                })
            }
        }
    }

    override fun createAdController(context: Context, config: BaseAdConfig): IAdController? {
        // Held in a var because the test branches replace it with a rebuilt config.
        var newConfig = config
        // use the Max test placement ids when running test ads
        if (AmberAdSdk.getInstance().isTestAd && useMax) {
            // Any other adTypeId keeps the original config and its placement id.
            when (newConfig.adTypeId) {
                2 -> {
                    // For banners, bannerSize 1003 selects the first test id and any other size
                    // selects the second.
                    val id = if ((newConfig as BannerAdConfig).bannerSize == 1003) {
                        "27451b956049be1e"
                    } else {
                        "0a753945a3aeb68e"
                    }
                    // Builds a new config from the current one with sdkPlacementId set to the test
                    // id.
                    newConfig = BannerAdConfig.newBuilder(newConfig)
                            .sdkPlacementId(id)
                            .build()
                }
                3 -> {
                    val id = "e299ddcfd26ccf42"
                    newConfig = InterstitialAdConfig.newBuilder(newConfig)
                            .sdkPlacementId(id)
                            .build()
                }
                4 -> {
                    val id = "45963c866b66993b"
                    newConfig = RewardAdConfig.newBuilder(newConfig)
                            .sdkPlacementId(id)
                            .build()
                }
            }
        }

        var controller: IAdController? = null
        try {
            // An AdException from the constructor is swallowed, so callers get null instead of an
            // exception.
            controller = AppLovinController(context, newConfig)
        } catch (ignored: AdException) {
        }
        return controller
    }

}
