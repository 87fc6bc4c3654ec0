/*
 * Wraps the library's InterstitialAdView as an SDK interstitial ad. initAd sets it up during
 * construction with the placement id, test-mode PSAs and a listener. The first load result either
 * copies the view's price to this ad and the owning AdMixerController and reports success, or it
 * reports failure, and hasCallback drops any later result. isAdLoad asks the view whether it is
 * ready, realShowAd shows it and reports a show, and a collapse event is reported as the ad
 * closing.
 */
package com.dorroto.sdk.amberadsdk.admixer.interstitial

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl

import net.briteren.sdk.AdListener
import net.briteren.sdk.AdView
import net.briteren.sdk.InterstitialAdView
import net.briteren.sdk.ResultCode

class AdMixerInterstitialAd(context: Context, ownerController: IAdController) :
    AmberInterstitialAdImpl(context, ownerController) {
    @JvmField
    val mInterstitial: InterstitialAdView = InterstitialAdView(activity)

    init {
        initAd()
    }

    override fun loadAd() {

    }

    /**
     * The cast assumes the owner controller is an AdMixerController. The price is set on this ad
     * and on the controller before the bidding listener, if any, is told.
     */
    private fun onBiddingSuccess() {
        setEcpm(mInterstitial.price)
        val controller = mOwnerController as AdMixerController
        controller.setEcpm(mInterstitial.price)
        val mBiddingListener = controller.onBiddingListener
        mBiddingListener?.onSuccess(controller)
    }

    override fun destroyAd() {
        mInterstitial.destroy()
        notifyAdDestroy()
    }

    /**
     * Readiness comes from the view itself, not from the hasCallback flag.
     */
    override fun isAdLoad(): Boolean {
        return mInterstitial.isReady
    }

    /**
     * onAdShow is reported as soon as show() returns, not from a library callback.
     */
    override fun realShowAd(activity: Activity) {
        mInterstitial.show()
        mInteractionListener.onAdShow(this)
    }

    override fun initAd() {
        mInterstitial.placementID = sdkPlacementId
        mInterstitial.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd())
        mInterstitial.setAdListener(object : AdListener {
            // Unlike the banner, no view is handed to the base class, because showing goes through
            // mInterstitial.
            override fun onAdLoaded(adView: AdView?) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                onBiddingSuccess()
                mLoadListener.onAdLoadSuccess(this@AdMixerInterstitialAd)
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // If the result code is null, the error is created with an empty name.
                mLoadListener.onAdLoadFailure(
                    this@AdMixerInterstitialAd,
                    AdError.create(this@AdMixerInterstitialAd, resultCode?.name ?: "")
                )
            }

            override fun onAdExpanded(adView: AdView?) {}
            override fun onAdClicked(adView: AdView?, s: String?) {}
            override fun onAdClicked(adView: AdView?) {
                mInteractionListener.onAdClick(this@AdMixerInterstitialAd)
            }

            // Collapse is the only event mapped to onAdClosed. Expand and the click overload that
            // takes a string are ignored.
            override fun onAdCollapsed(adView: AdView?) {
                mInteractionListener.onAdClosed(this@AdMixerInterstitialAd)
            }
        })
    }
}
