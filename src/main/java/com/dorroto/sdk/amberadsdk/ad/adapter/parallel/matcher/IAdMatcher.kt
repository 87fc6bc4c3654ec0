/*
 * Contract for deciding, from per-controller load results, whether the best ad so far may be used
 * now.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

interface IAdMatcher {

    /**
     * Whether the latest reported success outranked the earlier ones.
     */
    val isHighPriority: Boolean
    /**
     * 执行Match操作
     */
    fun match(): Boolean

    /**
     * 通知广告请求成功
     */
    fun notifyAdLoadSuccess(controller: IAdController)

    /**
     * 通知广告加载失败
     */
    fun notifyAdLoadFailure(controller: IAdController)

    /**
     * 通知广告加载完成(不论成功或失败)
     */
    fun notifyAdLoadComplete(controller: IAdController?)
}
