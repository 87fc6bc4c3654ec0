/*
 * Serves a full-screen interstitial from the net.briteren SDK as a MoPub BaseAd. load validates
 * the Activity context and the placement id, builds an InterstitialAdView and maps its callbacks
 * onto MoPub's listeners, with collapse standing for dismissal. show later displays the
 * interstitial if it is ready. Automatic tracking is off, so show reports the shown and impression
 * events itself.
 */
package com.mopub.mediation.admixer

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

import net.briteren.sdk.AdListener
import net.briteren.sdk.AdView
import net.briteren.sdk.InterstitialAdView
import net.briteren.sdk.ResultCode

@Keep
class CustomEventInterstitial : BaseAd() {
    @JvmField
    var mPlacementId: String? = null
    @JvmField
    var mInterstitial: InterstitialAdView? = null

    init {
        // Automatic tracking is off because show() and the listener report shown, impression,
        // click and dismissal explicitly.
        automaticImpressionAndClickTracking = false
    }

    @Throws(Exception::class)
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        return false
    }

    override fun load(context: Context, adData: AdData) {
        // When the context is not an Activity, or the placement id is missing or empty, loading
        // fails with ADAPTER_CONFIGURATION_ERROR and mInterstitial stays unset.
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
        // Unlike the banner, no ad size is set on the interstitial.
        val interstitial = InterstitialAdView(context)
        interstitial.setPlacementID(mPlacementId)
        interstitial.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd())
        interstitial.setAdListener(object : AdListener {
            override fun onAdLoaded(adView: AdView?) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded()
                }
            }

            // All request failures become ADAPTER_CONFIGURATION_ERROR, whatever the ResultCode.
            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
                }
            }

            override fun onAdExpanded(adView: AdView?) {}

            // Collapse of the interstitial is the only event reported to MoPub as a dismissal
            // after a normal show.
            override fun onAdCollapsed(adView: AdView?) {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdDismissed()
                }
            }

            override fun onAdClicked(adView: AdView?) {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked()
                }
            }

            override fun onAdClicked(adView: AdView?, s: String?) {}
        })
        PinkiePie.DianePieNull()
        mInterstitial = interstitial
    }

    override fun onInvalidate() {
        if (mInterstitial != null) {
            mInterstitial!!.destroy()
        }
    }

    override fun show() {
        // With no interstitial, or one that is not ready, the listener still gets shown and then
        // dismissed, so the show cycle ends without the network displaying anything.
        if (mInterstitial == null || !mInterstitial!!.isReady()) {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown()
            }
            if (mInteractionListener != null) {
                mInteractionListener.onAdDismissed()
            }
            return
        }
        if (mInterstitial != null) {
            mInterstitial!!.show()
        }
        // Shown and the impression are reported right after show() is called, not from a network
        // callback.
        if (mInteractionListener != null) {
            mInteractionListener.onAdShown()
            mInteractionListener.onAdImpression()
        }
    }

    override fun getAdNetworkId(): String {
        // The id is empty until load has read a placement id.
        return mPlacementId ?: ""
    }

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }
}
