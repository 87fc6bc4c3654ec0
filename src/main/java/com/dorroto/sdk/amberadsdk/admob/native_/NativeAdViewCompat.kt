/*
 * Hides a native ad container view behind setters for its asset views and the ad itself.
 * createBySource asks the source wrapper for its view. Only when the source is a Google NativeAd
 * does it cast that view to NativeAdView and wrap it. A null source, or any other source type,
 * yields null.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

abstract class NativeAdViewCompat {

    companion object {
        @JvmStatic
        fun createBySource(sourceCompat: NativeAdSourceCompat?, context: Context): NativeAdViewCompat? {
            var result: NativeAdViewCompat? = null
            sourceCompat?.let {
                val source = it.getSource()
                // The view is created before the type check, so it is built even when the source
                // type is not recognised.
                val view = it.createNativeAdView(context)
                // For a NativeAd source, the view must be a NativeAdView; the cast throws
                // otherwise.
                when (source) {
                    is NativeAd -> view as NativeAdView
                    else -> null
                }?.let {
                    result = UnifiedNativeAdViewCompat(it)
                }
            }
            return result
        }
    }

    abstract fun getNativeAdView(): ViewGroup

    abstract fun setHeadlineView(headlineView: View?)

    abstract fun setBodyView(bodyView: View?)

    abstract fun setCallToActionView(callToActionView: View?)

    abstract fun setIconView(iconView: View?)

    abstract fun setMediaView(mediaView: MediaView?)

    abstract fun setNativeAd(nativeAdSourceHolder: NativeAdSourceCompat)
}
