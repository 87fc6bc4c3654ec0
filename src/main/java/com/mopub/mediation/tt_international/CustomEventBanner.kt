/*
 * A MoPub banner adapter that loads one 300x250 express ad from the TT SDK using bid markup taken
 * from the ad extras. load validates the ids and size, initializes a platform through AmberAdSdk,
 * builds an AdSlot and requests the ad with this object as the listener. onNativeExpressAdLoad
 * takes the first ad, attaches interaction callbacks and renders it. Only onRenderSuccess stores
 * the view and reports the ad as loaded, so getAdView returns null before that.
 */
package com.mopub.mediation.tt_international

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.utils.IdUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

@Keep
public class CustomEventBanner : BaseAd(), TTAdNative.NativeExpressAdListener {

  private var mAppId: String? = null
  private var mPlacementId: String? = null

  private var mBannerView: View? = null
  private var mTTNativeExpressAd: TTNativeExpressAd? = null

  init {
    // Turned off because the TT ad's onAdShow and onAdClicked callbacks report impressions and
    // clicks through mInteractionListener.
    setAutomaticImpressionAndClickTracking(false)
  }

  override fun getAdNetworkId(): String {
    // Before load sets the ids, both are null, which gives "null null".
    return "$mAppId $mPlacementId"
  }

  override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
    // Returning false skips initialization at launch; the SDK is initialized inside load instead.
    return false
  }

  override fun load(context: Context, adData: AdData) {
    if (!adData.extras.isExtrasValid()) {
      mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
      return
    }

    // The !! operators throw NullPointerException if MoPub supplies no ad size.
    val width = adData.adWidth!!
    val height = adData.adHeight!!

    // Only the 300x250 size is supported
    if (width != 300 || height != 250) {
      mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
      return
    }

    // Both ids were checked as non-empty above, so the "" fallbacks in the getters are not reached
    // here.
    mAppId = adData.extras.getAppId()
    mPlacementId = adData.extras.getPlacementId()

    // The safe call skips initialization silently when no creator is registered under key 50021.
    AmberAdSdk.getInstance().adPlatformCreators[50021]?.init(context, mAppId, null)

    val builder = AdSlot.Builder()
        .setCodeId(mPlacementId)
        .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
        .setAdCount(1)
        .setSupportDeepLink(true)


    builder.setUserID(IdUtil.getDeviceId(context.applicationContext))


    // Null when the "adm" extra is absent; the value is passed unchanged to withBid.
    val bidStr = adData.extras["adm"]

    builder.withBid(bidStr)

    // This object is the NativeExpressAdListener, so the result arrives in onError or
    // onNativeExpressAdLoad.
    TTAdSdk.getAdManager().createAdNative(context)
        .loadNativeExpressAd(builder.build(), this)
  }

  override fun onInvalidate() {
    mTTNativeExpressAd?.destroy()
  }

  override fun getLifecycleListener(): LifecycleListener? {
    return null
  }

  override fun getAdView(): View? {
    return mBannerView
  }

  //----------------------- TT Listener callback ---------------------------
  override fun onError(code: Int, msg: String?) {
    // Translates the TT error code; for example, 20001 becomes NETWORK_NO_FILL.
    mLoadListener?.onAdLoadFailed(code.mapErrorCode())
  }

  override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
    val ads = ads?.toList()

    if (ads.isNullOrEmpty()) {
      // The value -1 matches no mapped code, so an empty result is reported as UNSPECIFIED.
      mLoadListener?.onAdLoadFailed((-1).mapErrorCode())
      return
    }

    // Only the first ad is used, which matches setAdCount(1).
    val ad = ads[0]
    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
      override fun onAdClicked(view: View, type: Int) {
        mInteractionListener?.onAdClicked()
      }

      override fun onAdShow(view: View, type: Int) {
        mInteractionListener?.onAdImpression()
      }

      // A render failure counts as a load failure, because loading is only reported after a
      // successful render.
      override fun onRenderFail(view: View, message: String?, code: Int) {
        mLoadListener?.onAdLoadFailed(code.mapErrorCode())
      }

      override fun onRenderSuccess(view: View, width: Float, height: Float) {
        // The view is stored before onAdLoaded so that getAdView already returns it when MoPub
        // reacts to the load.
        mBannerView = view
        mLoadListener?.onAdLoaded()
      }

    })

    ad.render()
    // Stored even before rendering completes, so onInvalidate can destroy the ad.
    mTTNativeExpressAd = ad
  }
}
