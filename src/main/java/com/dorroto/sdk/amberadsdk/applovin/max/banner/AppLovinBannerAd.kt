/*
 * Adapts an AppLovin MAX ad view, built for the placement in adConfig and an Activity, as an Amber
 * banner. It uses MREC format when bannerSize is 1003 and BANNER format otherwise. Construction
 * runs initAd, which sets fixed layout params, nests the view in a FrameLayout and installs one
 * listener. Of that listener's callbacks, only load success, load failure and click reach the
 * framework; the first load result is reported once, and a success also publishes the wrapper
 * through setAdView. destroyAd destroys the MAX view before notifying the framework.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils

class AppLovinBannerAd(activity: Activity, ownerController: IAdController) :
    AmberBannerAdImpl(activity, ownerController) {
    /**
     * Container handed to setAdView after a successful load; mBanner is its only child here.
     */
    private val mWrapperView = FrameLayout(getAppContext())
    // banner size 1003 is the medium rectangle
    private val mBanner: MaxAdView = MaxAdView(
        adConfig.sdkPlacementId,
        if (bannerSize == 1003) {
            MaxAdFormat.MREC
        } else {
            MaxAdFormat.BANNER
        }, activity
    )

    /**
     * Follows the field declarations because Kotlin initializes in declaration order and initAd
     * uses both fields.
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
        // MREC gets a fixed 300x250 dp box; other sizes fill the parent's width at 50 dp tall, and
        // each dimension is converted by dpToPx.
        if (bannerSize == 1003) {
            mBanner.layoutParams = FrameLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(getAppContext(), 300),
                AppLovinSdkUtils.dpToPx(getAppContext(), 250)
            )
        } else {
            mBanner.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(getAppContext(), 50)
            )
        }
        mWrapperView.addView(mBanner)
        mBanner.setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd?) {
            }

            override fun onAdCollapsed(ad: MaxAd?) {
            }

            override fun onAdLoaded(ad: MaxAd?) {
                if (hasCallback) {
                    return
                }
                hasCallback = true
                setAdView(mWrapperView)
                mLoadListener.onAdLoadSuccess(this@AppLovinBannerAd)
            }

            override fun onAdDisplayed(ad: MaxAd?) {
            }

            override fun onAdHidden(ad: MaxAd?) {
            }

            override fun onAdClicked(ad: MaxAd?) {
                mInteractionListener.onAdClick(this@AppLovinBannerAd)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                // Dropped if a result was already reported; otherwise the MaxError supplies both
                // the code and the message.
                if (hasCallback) {
                    return
                }
                hasCallback = true
                mLoadListener.onAdLoadFailure(
                    this@AppLovinBannerAd,
                    AdError.create(this@AppLovinBannerAd, error.code, error.message)
                )
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            }
        })
    }
}
