/*
 * Serves a banner from the net.briteren SDK as a MoPub BaseAd. load checks that the context is an
 * Activity and that a placement id is present. It then builds a BannerAdView, sizes it from the
 * requested dimensions, and wires its listener to MoPub's load and interaction listeners. The view
 * is kept in mBanner, which getAdView returns and onInvalidate destroys.
 */
package com.mopub.mediation.admixer

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.annotation.Keep

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

import net.briteren.sdk.AdListener
import net.briteren.sdk.AdView
import net.briteren.sdk.BannerAdView
import net.briteren.sdk.ResultCode

@Keep
class CustomEventBanner : BaseAd() {
    @JvmField
    var mPlacementId: String? = null
    @JvmField
    var mBanner: BannerAdView? = null

    init {
        // Impressions are tracked automatically; clicks are reported by this adapter through its
        // listener.
        automaticImpressionAndClickTracking = true
    }

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        return false
    }

    override fun load(context: Context, adData: AdData) {
        // A non-Activity context, or a missing or empty placement id, fails at once with
        // ADAPTER_CONFIGURATION_ERROR and leaves mBanner unset.
        if (context !is Activity) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }
            return
        }
        mPlacementId = adData.extras.getPlacementId()
        if (TextUtils.isEmpty(mPlacementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }
            return
        }
        val banner = BannerAdView(context)
        banner.setPlacementID(mPlacementId)
        banner.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd())
        // Both dimensions must be present. A request at least 300 wide and 200 high, such as
        // 320x250, gets 300x250. Anything else, such as 320x50 or 300x199, gets 320x50.
        val width = adData.adWidth!!
        val height = adData.adHeight!!
        if (width >= 300 && height >= 200) {
            banner.setAdSize(300, 250)
        } else {
            banner.setAdSize(320, 50)
        }
        banner.setAutoRefreshInterval(0)
        banner.setAdListener(object : AdListener {
            override fun onAdLoaded(adView: AdView?) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded()
                }
            }

            // Every request failure maps to ADAPTER_CONFIGURATION_ERROR, and the ResultCode is
            // ignored.
            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
                }
            }

            override fun onAdExpanded(adView: AdView?) {}
            override fun onAdCollapsed(adView: AdView?) {}
            // Clicks reach MoPub only through this callback. The overload that takes a string does
            // nothing.
            override fun onAdClicked(adView: AdView?) {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked()
                }
            }

            override fun onAdClicked(adView: AdView?, s: String?) {}
        })
        PinkiePie.DianePieNull()
        mBanner = banner
    }

    override fun onInvalidate() {
        // The destroyed banner stays referenced, so getAdView still returns it afterwards.
        if (mBanner != null) {
            mBanner!!.destroy()
        }
    }

    override fun getAdView(): View? {
        return mBanner
    }

    override fun getAdNetworkId(): String {
        // The id is empty until load has read a placement id.
        return mPlacementId ?: ""
    }

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }
}
