/*
 * Controller that stores the Context passed to it and overrides loadAd with an empty body, so
 * calling loadAd requests nothing.
 */
package com.dorroto.sdk.amberadsdk.pubnative

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

class PubNativeController @Throws(AdException::class) constructor(context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {

    /**
     * Public property holding the same context that is also handed to BaseAdController.
     */
    val context: Context

    init {
        this.context = context
    }

    // No-op: this platform does not load ads
    override fun loadAd() {
    }
}
