/*
 * Wraps a Yandex interstitial as an SDK interstitial. The ad object is created with the app
 * context and gets its block id and event listener at construction. Load results are reported once
 * each through hasCallback. Shown maps to onAdShow, dismissed to onAdClosed, and leaving the app
 * to onAdClick. destroyAd tears down the Yandex object before notifying the SDK.
 */
package com.dorroto.sdk.amberadsdk.yandex.interstitial

import android.app.Activity
import android.content.Context

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

class YandexInterstitialAd(
    context: Context,
    ownerController: IAdController
) : AmberInterstitialAdImpl(context, ownerController) {

  private val mInterstitialAd = InterstitialAd(AbstractAd.getAppContext())

  private val mInterstitialEventListener = object : InterstitialAdEventListener {

    override fun onAdFailedToLoad(error: AdRequestError) {
      // Only the first load outcome is passed on, and later success or failure callbacks are
      // ignored.
      if (hasCallback) {
        return
      }
      hasCallback = true
      mLoadListener.onAdLoadFailure(
          this@YandexInterstitialAd,
          AdError.create(this@YandexInterstitialAd, error.code, error.description)
      )

    }

    override fun onAdLoaded() {
      if (hasCallback) {
        return
      }
      hasCallback = true
      mLoadListener.onAdLoadSuccess(this@YandexInterstitialAd)
    }

    override fun onAdShown() {
      mInteractionListener.onAdShow(this@YandexInterstitialAd)
    }

    // The dismissal is reported as the SDK's close event.
    override fun onAdDismissed() {
      mInteractionListener.onAdClosed(this@YandexInterstitialAd)
    }

    // Leaving the app is reported to the SDK as a click.
    override fun onLeftApplication() {
      mInteractionListener.onAdClick(this@YandexInterstitialAd)
    }

    override fun onReturnedToApplication() {}
  }

  /**
   * Runs after the property initializers above, so mInterstitialAd and its listener exist before
   * initAd wires them together.
   */
  init {
    initAd()
  }

  override fun loadAd() {

  }

  override fun isAdLoad(): Boolean {
    // Reads the Yandex ad's own loaded state rather than hasCallback, which is also set when
    // loading fails.
    return mInterstitialAd.isLoaded
  }

  override fun destroyAd() {
    mInterstitialAd.destroy()
    notifyAdDestroy()
  }

  override fun initAd() {
    mInterstitialAd.blockId = sdkPlacementId
    mInterstitialAd.setInterstitialAdEventListener(mInterstitialEventListener)
  }

  override fun realShowAd(activity: Activity) {
    PinkiePie.DianePie()
  }
}
