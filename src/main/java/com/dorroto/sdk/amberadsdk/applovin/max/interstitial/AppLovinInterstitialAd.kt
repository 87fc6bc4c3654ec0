/*
 * Adapts an AppLovin MAX interstitial to the AmberInterstitialAdImpl contract. At construction it
 * builds a MaxInterstitialAd from the config's sdkPlacementId, and init attaches mMaxAdListener
 * through initAd. The listener sends load results to mLoadListener and display, hide, click and
 * display-failure events to mInteractionListener. Load results pass through the shared hasCallback
 * flag, so only the first success or failure is reported. isAdLoad reads readiness straight from
 * the MAX object, and destroyAd releases it before notifying the base class.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.interstitial

import android.app.Activity

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class AppLovinInterstitialAd(activity: Activity, ownerController: IAdController) : AmberInterstitialAdImpl(activity, ownerController) {

    private val mInterstitialAd: MaxInterstitialAd  = MaxInterstitialAd(adConfig.sdkPlacementId, activity)

    /**
     * This property must stay above the init block: Kotlin runs property initializers and init
     * blocks in textual order, so moving it below init would make initAd attach a null listener.
     */
    private val mMaxAdListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            // Once any load result has been reported, later load callbacks return here. For
            // example, a failure arriving after a success is dropped.
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@AppLovinInterstitialAd)
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            mInteractionListener.onAdShow(this@AppLovinInterstitialAd)
        }

        override fun onAdHidden(ad: MaxAd?) {
            mInteractionListener.onAdClosed(this@AppLovinInterstitialAd)
        }

        override fun onAdClicked(ad: MaxAd?) {
            mInteractionListener.onAdClick(this@AppLovinInterstitialAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, maxError: MaxError) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            // The MAX error code and message pass through unchanged, so callers see the mediation
            // SDK's own values.
            mLoadListener.onAdLoadFailure(this@AppLovinInterstitialAd, AdError.create(this@AppLovinInterstitialAd, maxError.code, maxError.message))
        }

        override fun onAdDisplayFailed(ad: MaxAd?, maxError: MaxError) {
            mInteractionListener.onAdFailedToShow(this@AppLovinInterstitialAd, AdError.create(this@AppLovinInterstitialAd, maxError.code, maxError.message))
        }
    }

    init {
        initAd()
    }

    override fun loadAd() {

    }

    override fun initAd() {
        mInterstitialAd.setListener(mMaxAdListener)
    }

    override fun destroyAd() {
        // The MAX object is destroyed before the base class is notified, so notified code never
        // sees a live ad.
        mInterstitialAd.destroy()
        notifyAdDestroy()
    }

    override fun isAdLoad(): Boolean {
        return mInterstitialAd.isReady
    }

    override fun realShowAd(activity: Activity) {
        PinkiePie.DianePie()
    }
}
