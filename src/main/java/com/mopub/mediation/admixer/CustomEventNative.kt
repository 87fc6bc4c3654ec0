/*
 * Connects a native ad network's request and response to MoPub's native custom-event contract.
 * loadNativeAd reads the placement id from the server extras and fails with a configuration error
 * if it is missing. Otherwise it builds a NativeAdRequest with a fixed set of required assets and
 * registers a listener that reports success or failure to the MoPub listener. On success, the
 * response is wrapped in AdMixerNativeAd, which copies the content fields into a NativeAdBean and,
 * once prepare is called with a view, uses a visibility tracker to report the impression to MoPub.
 */
package com.mopub.mediation.admixer

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.PinkiePie
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.NativeErrorCode
import java.util.EnumSet
import net.briteren.sdk.NativeAdAsset
import net.briteren.sdk.NativeAdRequest
import net.briteren.sdk.NativeAdRequestListener
import net.briteren.sdk.NativeAdResponse
import net.briteren.sdk.ResultCode

class CustomEventNative : com.mopub.nativeads.CustomEventNative() {
  private var loadListener: CustomEventNativeListener? = null
  /**
   * Assigned only after the placement id passes the check, so reading it on the early-failure path
   * would throw UninitializedPropertyAccessException.
   */
  private lateinit var adRequest: NativeAdRequest

  override fun loadNativeAd(
      context: Context,
      listener: CustomEventNativeListener,
      localExtras: Map<String, Any?>,
      serverExtras: Map<String, String>
  ) {
    loadListener = listener

    val placementId = serverExtras.getPlacementId()
    // TextUtils.isEmpty treats both a missing key (null) and "" as invalid.
    val isPlacementValid = !TextUtils.isEmpty(placementId)
    if (!isPlacementValid) {
      listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
      return
    }

    adRequest = NativeAdRequest(context, placementId)

    adRequest.setRequiredAssets(
        EnumSet.of(
            NativeAdAsset.IMAGE_MAIN,
            NativeAdAsset.IMAGE_ICON,
            NativeAdAsset.TITLE,
            NativeAdAsset.DESCRIPTION,
            NativeAdAsset.CTA,
            NativeAdAsset.SPONSORED
        )
    )
    adRequest.shouldLoadIcon(true)

    adRequest.setListener(object : NativeAdRequestListener {

      override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
        val ad = AdMixerNativeAd(nativeAdResponse)
        listener.onNativeAdLoaded(ad)
      }

      override fun onAdFailed(resultCode: ResultCode?) {
        // The ResultCode is ignored, so every failure from the network maps to
        // NATIVE_ADAPTER_CONFIGURATION_ERROR, whatever its cause.
        listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
      }

    })

    PinkiePie.DianePieNull()
  }

  /**
   * Inner class, so each instance holds a reference to the enclosing CustomEventNative.
   */
  inner class AdMixerNativeAd(val nativeAdResponse: NativeAdResponse) : BaseNativeAd() {

    private var impressionTracker: AmberImpressionTracker? = null

    /**
     * Built once from the response; the sponsored asset is not copied into the bean.
     */
    val mNativeAdBean: NativeAdBean = NativeAdBean(
        nativeAdResponse.imageUrl,
        nativeAdResponse.iconUrl,
        nativeAdResponse.title,
        nativeAdResponse.description,
        nativeAdResponse.callToAction
    )

    override fun prepare(view: View) {
      // The null guard makes repeated prepare calls reuse the first tracker, so only the first
      // view passed in is registered.
      if (impressionTracker == null) {
        impressionTracker = AmberImpressionTracker(view.context).apply {
          addView(view, object : AmberImpressionInterface {

            override fun isImpressionRecorded() = false

            override fun recordImpression(view: View) {}

            // This callback is the only path by which an impression reaches MoPub, through
            // notifyAdImpressed.
            override fun setImpressionRecorded() {
              notifyAdImpressed()
            }

            // The tracker's thresholds: 50 percent of the view visible, for a minimum time of
            // 1000.
            override fun getImpressionMinPercentageViewed() = 50

            override fun getImpressionMinTimeViewed() = 1000
          })
        }
      }
    }

    /**
     * Public wrapper, because notifyAdClicked is protected in BaseNativeAd and cannot be called
     * from outside the ad.
     */
    fun notifyAdClickedCompat() {
      notifyAdClicked()
    }

    override fun clear(view: View) {}

    override fun destroy() {}
  }

}
