/*
 * Public entry point for float ads tied to an activity. The constructor asks the SDK's manager
 * factory for the real manager and passes it the caller's listener, adapted by the listener
 * transformer factory. The config, return-immediately, destroy, options and disabled-platform
 * calls then forward directly to that manager.
 */
package com.dorroto.sdk.amberadsdk.manager

import android.app.Activity

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference
import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions
import com.dorroto.sdk.amberadsdk.float_.base.AmberFloatAdListener
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory

class AmberFloatAdManager(private val activity: Activity,
                          private val appId: String,
                          private val unitId: String,
                          private val listener: AmberFloatAdListener
                       ) : IResourceReference {
    /**
     * 广告管理器
     */
    private var mAdManager: IAmberFloatAdManager

    init {
        mAdManager = AmberAdSdk.getInstance().getAdManagerFactory()
                .createAmberFloatAdManager(activity, appId, unitId, AdListenerTransformerFactory.transformFloatAdListener(listener))
    }

    /**
     * Fetched from the underlying manager on every access instead of being cached here.
     */
    val mutableConf: IAdManager.MutableConf
        get() = mAdManager.mutableConf

    /**
     * 发起广告请求
     */
    fun requestAd() {
        PinkiePie.DianePie()
    }

    /**
     * 立即返回广告
     */
    fun returnAdImmediately() {
        // The implementation keeps this as a flag, so it also applies to a load strategy created
        // after this call.
        mAdManager.returnAdImmediately()
    }

    /**
     * 资源释放 在不需要使用次广告进行展位广告请求时 调用
     */
    override fun destroy() {
        // Only the underlying manager is released; this wrapper keeps its references.
        mAdManager.destroy()
    }

    /**
     * 发起广告请求的配置参数设置
     */
    fun withAdOptions(adOptions: FloatAdOptions) {
        mAdManager.withAdOptions(adOptions)
    }

    /**
     * 设置需要过滤的广告平台
     */
    fun setDisablePlatform(disablePlatform: IntArray) {
        mAdManager.setDisablePlatforms(disablePlatform)
    }
}
