/*
 * Holds the bidding state for one admixer ad. The banner and interstitial ads read its
 * OnBiddingListener through onBiddingListener and call onSuccess on it once their view loads with
 * a price. The load hook and the win and loss hooks do nothing here, and the virtual eCPM is fixed
 * at -1.0.
 */
package com.dorroto.sdk.amberadsdk.admixer

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener

class AdMixerController @Throws(AdException::class) constructor(val context: Context, adConfig: BaseAdConfig) :
    BaseAdController(context, adConfig), IBiddingExt {
    /**
     * Exposed as a plain Java field. It is written by setOnBiddingListener and may stay null,
     * which the ad classes allow for with a safe call.
     */
    @JvmField
    var mOnBiddingListener: OnBiddingListener? = null

    override fun getVirtualEcpm(): Double {
        return -1.0
    }

    override fun setOnBiddingListener(listener: OnBiddingListener?) {
        mOnBiddingListener = listener
    }

    val onBiddingListener: OnBiddingListener?
        get() = mOnBiddingListener

    override fun loadAd() {

    }

    override fun notifyWinner() {

    }

    override fun notifyLose() {

    }

    override fun notifyWinLossPlacement(
        winPlacementId: String?,
        winPrice: Double,
        lossPlacementId: String?,
        lossPrice: Double
    ) {

    }
}
