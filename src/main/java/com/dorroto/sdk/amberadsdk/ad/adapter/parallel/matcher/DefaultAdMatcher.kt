/*
 * Ranks ads by step alone, lower being better: match() holds once the best success so far sits at
 * the lowest step that has not failed.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

import java.util.LinkedHashSet

class DefaultAdMatcher : IAdMatcher {

  private var mDesiredAdStep = 0   //期望的最高权重广告的step，step越小权重越高
  private var mLastAdStep = Int.MAX_VALUE
  private val mFailureAdSteps: MutableSet<Int> = LinkedHashSet()

  override var isHighPriority: Boolean = true

  override fun match(): Boolean {
    return mLastAdStep == mDesiredAdStep
  }

  override fun notifyAdLoadSuccess(controller: IAdController) {
    isHighPriority = controller.getAdStep() < mLastAdStep
    if (isHighPriority) {
      mLastAdStep = controller.getAdStep()
    }
  }

  override fun notifyAdLoadFailure(controller: IAdController) {
    mFailureAdSteps.add(controller.getAdStep())
    // Skips over consecutive failed steps; e.g. failures at 1 and then 0 move the desired step
    // from 0 to 2.
    while (mFailureAdSteps.contains(mDesiredAdStep)) {
      ++mDesiredAdStep
    }
  }

  override fun notifyAdLoadComplete(controller: IAdController?) {

  }
}
