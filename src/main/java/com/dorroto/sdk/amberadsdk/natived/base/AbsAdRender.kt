/*
 * Base class for native-ad renderers, giving them once-only impression reporting.
 * setRecordImpression attaches an AmberImpressionTracker to the rendered view. When the tracker
 * decides the view was seen, the interaction listener gets onAdShow for the given ad. The
 * hasImpression flag is per renderer instance, so one renderer reports at most one impression.
 */
package com.dorroto.sdk.amberadsdk.natived.base

import android.view.View

import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker

/**
 * 抽象广告渲染器
 */
abstract class AbsAdRender<T : AmberNativeAdImpl>(
    val interactionListener: AdLifecycleListenerContract.InteractionListener<T>)
  : AmberAdRender<T> {
  /*
   * ========================================================================
   * 私有属性
   * ========================================================================
   */

  private var hasImpression: Boolean = false

  /*
   * ========================================================================
   * 公有方法
   * ========================================================================
   */

  final override fun setRecordImpression(view: View, nativeAd: T) {
    // The flag is set before tracking starts. A second call with a different view or ad therefore
    // returns here and attaches nothing.
    if (hasImpression) {
      return
    }
    hasImpression = true
    // A new tracker is built from the view's own context. The thresholds handed to it are 50 for
    // percentage viewed and 1000 for minimum time viewed.
    AmberImpressionTracker(view.context)
        .addView(view, object : AmberImpressionInterface {

          override fun getImpressionMinPercentageViewed(): Int {
            return 50
          }

          override fun getImpressionMinTimeViewed(): Int {
            return 1000
          }

          override fun isImpressionRecorded(): Boolean {
            // This always returns false, so the tracker never skips this view as already counted.
            // The once-only rule comes from hasImpression instead.
            return false
          }

          override fun recordImpression(view: View) {
          }

          override fun setImpressionRecorded() {
            // The show event is raised here, with the ad captured when tracking was set up.
            interactionListener.onAdShow(nativeAd)
          }
        })
  }

}
