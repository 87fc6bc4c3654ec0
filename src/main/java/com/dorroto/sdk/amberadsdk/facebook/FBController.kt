/*
 * Controller subclass whose constructor is declared with @Throws so Java callers must handle
 * AdException, and whose loadAd does nothing.
 */
package com.dorroto.sdk.amberadsdk.facebook

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

class FBController
@Throws(AdException::class)
constructor(context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {
    override fun loadAd() {

    }
}
