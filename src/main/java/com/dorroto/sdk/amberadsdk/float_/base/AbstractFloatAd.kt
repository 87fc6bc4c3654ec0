/*
 * Base for float ads that reads the ad config's options once at construction. It keeps them only
 * if they are FloatAdOptions and stores null otherwise.
 */
package com.dorroto.sdk.amberadsdk.float_.base

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions

abstract class AbstractFloatAd(context: Context, ownerController: IAdController) : AbstractAd(context, ownerController), IFloatAd {

    /**
     * Set when this object is constructed, so later changes to the config's options are not
     * reflected here.
     */
    val mFloatAdOptions: FloatAdOptions? = getFloatAdOptions()

    private fun getFloatAdOptions(): FloatAdOptions? {
        return getAdConfig().adOptions as? FloatAdOptions
    }
}
