/*
 * Controller for AppLovin ads, built on BaseAdController; its constructor may throw AdException,
 * and loadAd here does nothing.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

class AppLovinController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {

    override fun loadAd() {
    }

}
