/*
 * Wraps an AppLovin ad view as a banner, sized as a medium rectangle for bannerSize 1003 and as a
 * standard banner otherwise. Construction runs initAd, which sizes the view, nests it in a
 * FrameLayout and installs listeners. The first load result goes to mLoadListener, and a success
 * also publishes the wrapper via setAdView; clicks go to mInteractionListener.
 */
package com.dorroto.sdk.amberadsdk.applovin.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdkUtils

class AppLovinBannerAd(context: Context, ownerController: IAdController) :
    AmberBannerAdImpl(context, ownerController) {
    private val mWrapperView = FrameLayout(getAppContext())
    // banner size 1003 is the medium rectangle
    private val mBanner = AppLovinAdView(
        if (bannerSize == 1003) AppLovinAdSize.MREC else AppLovinAdSize.BANNER,
        getAppContext()
    )

    /**
     * Kept below the fields, since Kotlin runs initializers in declaration order and initAd uses
     * mBanner and mWrapperView.
     */
    init {
        initAd()
    }

    override fun loadAd() {
    }

    override fun destroyAd() {
        mBanner.destroy()
        notifyAdDestroy()
    }

    override fun initAd() {
        // The height is 50 dp for standard banners; dpToPx scales it, so 50 dp at density 2 gives
        // 100 px.
        val height = if (bannerSize == 1003) {
            AppLovinAdSize.MREC.height
        } else {
            50
        }
        mBanner.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            AppLovinSdkUtils.dpToPx(getAppContext(), height)
        )
        mWrapperView.addView(mBanner)
        mBanner.setAdLoadListener(object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd?) {
                // Only the first load result counts; later successes or failures are dropped while
                // hasCallback is set.
                if (hasCallback) {
                    return
                }
                hasCallback = true
                setAdView(mWrapperView)
                mLoadListener.onAdLoadSuccess(this@AppLovinBannerAd)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                // The integer code doubles as the message text, so code -1 gives the message "-1".
                mLoadListener.onAdLoadFailure(
                    this@AppLovinBannerAd,
                    AdError.create(this@AppLovinBannerAd, errorCode, errorCode.toString())
                )
            }
        })
        mBanner.setAdClickListener(object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd?) {
                mInteractionListener.onAdClick(this@AppLovinBannerAd)
            }
        })
    }
}
