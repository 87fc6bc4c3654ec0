/*
 * Plugs the MoPub path into the shared ad-controller base. The constructor passes the context and
 * ad config on to BaseAdController and keeps the context as a public property. It is declared to
 * throw AdException.
 */
package com.dorroto.sdk.amberadsdk.mopub

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

/**
 * The context parameter is a val, so it stays readable on the controller after construction.
 */
class MoPubController @Throws(AdException::class) constructor(
  /*
   * ========================================================================
   * 公有属性
   * ========================================================================
   */

  val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig) {

  /*
   * ========================================================================
   * 公有方法
   * ========================================================================
   */
  override fun loadAd() {

  }

}
