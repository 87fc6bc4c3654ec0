/*
 * Bidding matcher for special-bidding platform ids that keeps the chain order unsorted.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper

/**
 * 特殊竞价平台的Matcher，不对adChains进行pre sort。
 */
class SpecialBiddingAdMatcher(adChains: List<IAdController>) : BiddingAdMatcher(adChains) {

  /**
   * Both overrides run inside the superclass init, so they must not use subclass state.
   */
  override fun isBiddingPlatform(controller: IAdController): Boolean = BiddingHelper.isSpecialBiddingPlatformId(controller.getAdPlatformId())

  override fun presort(adChains: List<IAdController>): List<IAdController> = adChains

}
