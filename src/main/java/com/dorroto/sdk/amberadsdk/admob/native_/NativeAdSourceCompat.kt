/*
 * Hides a native ad source behind one interface, so callers can read its assets, build its
 * container view and destroy it. createBySource wraps a Google NativeAd and returns null for any
 * other object.
 */
package com.dorroto.sdk.amberadsdk.admob.native_

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd

abstract class NativeAdSourceCompat {
    companion object {
        @JvmStatic
        fun createBySource(source: Any): NativeAdSourceCompat? {
            return when (source) {
                is NativeAd -> UnifiedNativeAdSourceCompat(source)
                else -> null
            }
        }
    }

    /**
     * Returns the wrapped ad object; NativeAdViewCompat.createBySource checks its type to pick a
     * view wrapper.
     */
    abstract fun getSource(): Any
    abstract fun createNativeAdView(context: Context): View

    abstract fun getIcon(): NativeAd.Image?
    abstract fun getHeadline(): String?
    abstract fun getBody(): String?
    abstract fun getCallToAction(): String?
    abstract fun destroy()
}
