/*
 * The creator builds this controller for each Yandex ad config. Construction goes through
 * BaseAdController and may throw AdException, which the creator turns into a null result.
 */
package com.dorroto.sdk.amberadsdk.yandex

import android.content.Context

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.excetion.AdException

class YandexController @Throws(AdException::class) constructor(
    val context: Context,
    adConfig: BaseAdConfig
) : BaseAdController(context, adConfig) {

  override fun loadAd() {
  }
}
