package com.dorroto.sdk.amberadsdk.float_

import android.app.Activity
import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.float_.base.AbstractFloatAd

internal abstract class AbsFloatAd(context: Context, ownerController: IAdController) : AbstractFloatAd(context, ownerController) {
    /**
     * Volatile so a write from an SDK callback is visible to reads on other threads.
     */
    @Volatile
    var hasCallback: Boolean = false

    override fun showAd(activity: Activity?) {
        // Calling show before loading, or with no activity (IFloatAd allows it), reports a failure
        // to the interaction listener instead of throwing.
        if (isAdLoad && activity != null) {
            realShowAd(activity)
        } else {
            mInteractionListener.onAdFailedToShow(this, AdError.create(this, "not Loaded"))
        }
    }

    /**
     * 真正展示广告的逻辑
     */
    abstract fun realShowAd(activity: Activity)
}
