/*
 * Contract for a bidding participant: reports a virtual eCPM, takes win and loss outcomes with
 * prices, and accepts a bidding listener.
 */
package com.dorroto.sdk.amberadsdk.protocol

interface IBiddingExt {

    fun getVirtualEcpm(): Double

    fun notifyWinLossPlacement(winPlacementId: String?, winPrice: Double, lossPlacementId: String?, lossPrice: Double)

    fun setOnBiddingListener(listener: OnBiddingListener?)

    fun notifyWinner()

    fun notifyLose()
}
