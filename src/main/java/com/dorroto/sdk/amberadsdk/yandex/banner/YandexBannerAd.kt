/*
 * Wraps a Yandex banner view as an SDK banner ad. The view is created with the app context, and
 * during construction it gets its placement id, size and event listener. Its events are forwarded
 * to the SDK's load and interaction listeners. The shared hasCallback flag makes sure load success
 * or failure is reported at most once.
 */
package com.dorroto.sdk.amberadsdk.yandex.banner

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError

class YandexBannerAd(
    context: Context,
    ownerController: IAdController
) : AmberBannerAdImpl(context, ownerController) {

  private val mBannerAd = BannerAdView(AbstractAd.getAppContext())

  private val mAdEventListener = object : BannerAdEventListener {
    override fun onAdFailedToLoad(error: AdRequestError) {
      // The first load result wins, and any later success or failure is dropped.
      if (hasCallback) {
        return
      }
      hasCallback = true
      mLoadListener.onAdLoadFailure(
          this@YandexBannerAd,
          AdError.create(this@YandexBannerAd, error.code, error.description)
      )
    }

    override fun onAdLoaded() {
      if (hasCallback) {
        return
      }
      hasCallback = true
      // The view is exposed as adView before the load listener hears of success, so the listener
      // can read it.
      adView = mBannerAd
      mLoadListener.onAdLoadSuccess(this@YandexBannerAd)
    }

    // Leaving the app is reported to the SDK as a click.
    override fun onLeftApplication() {
      mInteractionListener.onAdClick(this@YandexBannerAd)
    }

    override fun onReturnedToApplication() {}
  }

  /**
   * Runs after the property initializers above, so mBannerAd and the listener already exist when
   * initAd sets them up.
   */
  init {
    initAd()
  }

  override fun loadAd() {

  }

  override fun destroyAd() {
    // The Yandex view is destroyed first, and then the SDK is notified.
    mBannerAd.destroy()
    notifyAdDestroy()
  }

  override fun initAd() {
    mBannerAd.blockId = sdkPlacementId
    // Banner size 1003 is the 300x250 rectangle
    mBannerAd.setAdSize(
        if (bannerSize == 1003) AdSize.BANNER_300x250 else AdSize.BANNER_320x50
    )
    mBannerAd.setBannerAdEventListener(mAdEventListener)
  }
}
