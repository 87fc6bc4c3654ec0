/*
 * Wraps the library's BannerAdView as an SDK banner ad. The view is built from the base class's
 * activity, and initAd configures it during construction: placement id, test-mode PSAs, size,
 * refresh interval and a listener. On the first load result, the listener either stores the view,
 * copies its price to this ad and the owning AdMixerController and reports success, or it reports
 * failure. The hasCallback flag makes it ignore any later results.
 */
package com.dorroto.sdk.amberadsdk.admixer.banner

import android.content.Context

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl

import net.briteren.sdk.AdListener
import net.briteren.sdk.AdView
import net.briteren.sdk.BannerAdView
import net.briteren.sdk.ResultCode

class AdMixerBannerAd(context: Context, ownerController: IAdController) :
    AmberBannerAdImpl(context, ownerController) {
    /**
     * This field initializer runs before the init block, so the view already exists when initAd
     * configures it.
     */
    @JvmField
    val mBanner: BannerAdView = BannerAdView(activity)

    init {
        initAd()
    }

    override fun loadAd() {

    }

    /**
     * Assumes the owner controller is an AdMixerController, and the cast throws otherwise. The
     * price goes to both this ad and the controller before the bidding listener, if set, is
     * notified.
     */
    private fun onBiddingSuccess() {
        setEcpm(mBanner.price)
        val controller = mOwnerController as AdMixerController
        controller.setEcpm(mBanner.price)
        val mBiddingListener = controller.onBiddingListener
        mBiddingListener?.onSuccess(controller)
    }

    override fun destroyAd() {
        mBanner.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        mBanner.placementID = sdkPlacementId
        mBanner.setShouldServePSAs(AmberAdSdk.getInstance().isTestAd())
        // bannerSize 1003 selects 300x250, while 1001 and any other value fall back to 320x50.
        if (bannerSize == 1001) {
            mBanner.setAdSize(320, 50)
        } else if (bannerSize == 1003) {
            mBanner.setAdSize(300, 250)
        } else {
            mBanner.setAdSize(320, 50)
        }
        mBanner.autoRefreshInterval = 0
        mBanner.setAdListener(object : AdListener {
            override fun onAdLoaded(adView: AdView?) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // The loaded view is handed to the base class before any listener hears of
                // success.
                setAdView(adView)
                onBiddingSuccess()
                mLoadListener.onAdLoadSuccess(this@AdMixerBannerAd)
            }

            override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // If the result code is null, the error is created with an empty name.
                mLoadListener.onAdLoadFailure(
                    this@AdMixerBannerAd,
                    AdError.create(this@AdMixerBannerAd, resultCode?.name ?: "")
                )
            }

            override fun onAdExpanded(adView: AdView?) {}
            // Only the one-argument click overload is forwarded to the interaction listener. The
            // overload with a string, expand and collapse are ignored.
            override fun onAdClicked(adView: AdView?, s: String?) {}
            override fun onAdClicked(adView: AdView?) {
                mInteractionListener.onAdClick(this@AdMixerBannerAd)
            }

            override fun onAdCollapsed(adView: AdView?) {}
        })
    }
}
