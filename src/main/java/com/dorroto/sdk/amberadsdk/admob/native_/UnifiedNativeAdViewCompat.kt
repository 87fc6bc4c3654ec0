/*
 * Adapts a Google NativeAdView to NativeAdViewCompat. Each setter assigns the matching asset view
 * on the wrapped view, and setNativeAd attaches the source's ad to it.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class UnifiedNativeAdViewCompat(private val nativeAdView: NativeAdView) : NativeAdViewCompat() {

    override fun getNativeAdView(): ViewGroup = nativeAdView

    override fun setHeadlineView(headlineView: View?) {
        nativeAdView.headlineView = headlineView
    }

    override fun setBodyView(bodyView: View?) {
        nativeAdView.bodyView = bodyView
    }

    override fun setCallToActionView(callToActionView: View?) {
        nativeAdView.callToActionView = callToActionView
    }

    override fun setIconView(iconView: View?) {
        nativeAdView.iconView = iconView
    }

    override fun setMediaView(mediaView: MediaView?) {
        nativeAdView.mediaView = mediaView
    }

    /**
     * The source must hold a NativeAd, or the cast throws. Asset views are expected to be assigned
     * before this call so the ad SDK can register them.
     */
    override fun setNativeAd(nativeAdSourceHolder: NativeAdSourceCompat) {
        // Inside apply, the innermost receiver is the NativeAdView, so setNativeAd resolves to the
        // view's own method rather than recursing into this wrapper.
        nativeAdView.apply {
            setNativeAd(nativeAdSourceHolder.getSource() as NativeAd)
        }
    }
}
