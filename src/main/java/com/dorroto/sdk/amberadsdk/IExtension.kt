/*
 * Extension hooks that supply MoPub native renderers for an AmberViewBinder and a MoPub adapter
 * configuration class name.
 */
package com.dorroto.sdk.amberadsdk

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder

interface IExtension {

    /**
     * 获取自渲染的render列表
     */
    fun getMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any>?

    /**
     * 自定义Mopub adapter配置类的类名
     */
    fun getMoPubAdapterConfigurationClass(): String?

}
