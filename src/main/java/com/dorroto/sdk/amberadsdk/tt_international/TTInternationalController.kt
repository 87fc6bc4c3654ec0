/*
 * Ad controller built from a context and a BaseAdConfig: the constructor hands both to
 * BaseAdController, which may throw AdException, and keeps the context in a public field.
 */
package com.dorroto.sdk.amberadsdk.tt_international

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

class TTInternationalController : BaseAdController {

    val context: Context

    @Throws(AdException::class)
    constructor(context: Context, adConfig: BaseAdConfig) : super(context, adConfig) {
        this.context = context
    }

    override fun loadAd() {

    }
}
