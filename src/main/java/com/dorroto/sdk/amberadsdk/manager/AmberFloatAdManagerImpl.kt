/*
 * Float-ad manager built on BaseAdManger. It creates float controllers through AdFactory, using
 * the current options narrowed to FloatAdOptions. It also keeps the load strategy that the base
 * reports creating. A return-immediately request is stored as a flag and applied both to the
 * current strategy and to any strategy created later. Calling it before or after loading starts
 * therefore has the same effect.
 */
package com.dorroto.sdk.amberadsdk.manager

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.data.ControllerData
import com.dorroto.sdk.amberadsdk.excetion.AdException

internal class AmberFloatAdManagerImpl(context: Context,
                                       amberAppId: String,
                                       amberPlacementId: String,
                                       listener: IAdListener<*>
                              ) :
        BaseAdManger(context, 8, amberAppId, amberPlacementId, listener),
        IAmberFloatAdManager {




    /**
     * 是否立即返回
     */
    private var isReturnAdImmediately: Boolean = false

    /**
     * 广告加载策略
     */
    private var mAdLoadStrategy: AbsAdLoadStrategy<IAd>? = null

    /**
     * Called after the base creates a strategy. Storing it lets returnAdImmediately reach it, and
     * replaying the flag covers a request made before this strategy existed.
     */
    override fun afterCreateAdLoadStrategy(strategy: AbsAdLoadStrategy<IAd>) {
        super.afterCreateAdLoadStrategy(strategy)
        this.mAdLoadStrategy = strategy
        if (isReturnAdImmediately && strategy != null) {
            strategy.returnAdImmediately()
        }
    }

    @Throws(AdException::class)
    override fun createAdController(context: Context, adStep: Int, amberAppId: String,
                                    controllerData: ControllerData, adData: AdData): IAdController? {
        // If the options are unset or not FloatAdOptions, the controller receives null for them.
        return AdFactory.createFloatAdController(context, adStep, amberAppId, controllerData, adData,
                this.mAdOptions as? FloatAdOptions)
    }

    /**
     * The flag is set before notifying the strategy, so a strategy created afterwards also picks
     * it up through afterCreateAdLoadStrategy.
     */
    @Synchronized
    override fun returnAdImmediately() {
        this.isReturnAdImmediately = true
        mAdLoadStrategy?.returnAdImmediately()
    }
}
