/*
 * Adapts an AppLovin interstitial to the Amber interstitial base class. Construction runs initAd,
 * which maps the SDK's display, hide and click events to onAdShow, onAdClosed and onAdClick on
 * mInteractionListener. mAppLovinAdLoadListener turns the first load result into a success or
 * failure on mLoadListener. On success it keeps the received ad in mAppLovinAd, which isAdLoad
 * checks and realShowAd renders.
 */
package com.dorroto.sdk.amberadsdk.applovin.interstitial

import android.app.Activity
import android.content.Context
import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinSdk

class AppLovinInterstitialAd(context: Context, ownerController: IAdController) :
    AmberInterstitialAdImpl(context, ownerController) {
    /**
     * Starts null and is assigned only in adReceived; realShowAd passes it straight to
     * showAndRender.
     */
    private var mAppLovinAd: AppLovinAd? = null
    private val mInterstitialAd = com.applovin.adview.AppLovinInterstitialAd.create(
        AppLovinSdk.getInstance(getAppContext()),
        getAppContext()
    )

    /**
     * Placed after mInterstitialAd, which initAd configures, because Kotlin runs initializers in
     * declaration order.
     */
    init {
        initAd()
    }

    override fun loadAd() {
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {
        mInterstitialAd.setAdDisplayListener(object : AppLovinAdDisplayListener {
            override fun adDisplayed(ad: AppLovinAd?) {
                mInteractionListener.onAdShow(this@AppLovinInterstitialAd)
            }

            override fun adHidden(ad: AppLovinAd?) {
                mInteractionListener.onAdClosed(this@AppLovinInterstitialAd)
            }
        })
        mInterstitialAd.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd?) {
                mInteractionListener.onAdClick(this@AppLovinInterstitialAd)
            }
        })
    }

    public override fun realShowAd(activity: Activity) {
        mInterstitialAd.showAndRender(mAppLovinAd)
    }

    override fun isAdLoad(): Boolean {
        // With no stored ad the result is false, and PinkiePie is not consulted.
        return if (mAppLovinAd != null) {
            PinkiePie.DianePieNull()
        } else {
            false
        }
    }

    private val mAppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd?) {
            // The first callback wins: once hasCallback is set, later results are ignored and
            // mAppLovinAd keeps its value.
            if (hasCallback) {
                return
            }
            hasCallback = true
            mAppLovinAd = ad
            mLoadListener.onAdLoadSuccess(this@AppLovinInterstitialAd)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadFailure(
                this@AppLovinInterstitialAd,
                AdError.create(this@AppLovinInterstitialAd, errorCode, errorCode.toString())
            )
        }
    }
}
