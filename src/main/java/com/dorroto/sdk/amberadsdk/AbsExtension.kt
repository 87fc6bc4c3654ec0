/*
 * Base IExtension whose two hooks return null, so subclasses override only what they need.
 */
package com.dorroto.sdk.amberadsdk

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder

abstract class AbsExtension : IExtension {

    override fun getMoPubAdRenderers(viewBinder: AmberViewBinder): List<Any>? = null

    override fun getMoPubAdapterConfigurationClass(): String? = null

}
