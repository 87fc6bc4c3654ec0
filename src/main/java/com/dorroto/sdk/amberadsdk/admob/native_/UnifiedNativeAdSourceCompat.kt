/*
 * Adapts a Google NativeAd to NativeAdSourceCompat. Asset getters and destroy are forwarded
 * straight to the ad, and its NativeAdView is created lazily.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class UnifiedNativeAdSourceCompat(private val nativeAd: NativeAd) : NativeAdSourceCompat() {

    /**
     * Created on the first createNativeAdView call and reused afterwards, so every call returns
     * the same view built with the first call's context.
     */
    private var nativeAdView: NativeAdView? = null

    override fun getSource(): Any = nativeAd
    override fun getIcon() = nativeAd.icon
    override fun getHeadline() = nativeAd.headline
    override fun getBody() = nativeAd.body
    override fun getCallToAction() = nativeAd.callToAction
    override fun destroy() = nativeAd.destroy()
    override fun createNativeAdView(context: Context): View {
        if (nativeAdView == null) {
            nativeAdView = NativeAdView(context)
        }
        return nativeAdView!!
    }
}
