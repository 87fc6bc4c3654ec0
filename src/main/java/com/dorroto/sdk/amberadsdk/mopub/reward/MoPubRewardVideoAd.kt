/*
 * Exposes one MoPub rewarded placement as an AmberRewardVideoAdImpl. Construction registers a
 * listener with the shared MoPubRewardedVideoListenerManager. The manager forwards only MoPub
 * callbacks whose ad unit id equals this ad's mSdkPlacementId. The listener turns each forwarded
 * event into a call on mLoadListener or mInteractionListener, passing this wrapper as the ad.
 * destroyAd takes the listener out of the manager's list before announcing destruction, and
 * readiness is asked of MoPub directly.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.app.Activity
import android.content.Context

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAds

class MoPubRewardVideoAd(
  context: Context,
  ownerController: IAdController
) : AmberRewardVideoAdImpl(context, ownerController) {
  /*
   * ========================================================================
   * 私有属性
   * ========================================================================
   */

  private val mMoPubRewardedVideoListenerImpl =
      object : MoPubRewardedVideoListenerExt {
        // The manager compares this value with incoming ad unit ids. It reads mSdkPlacementId at
        // dispatch time, so the value current when a callback arrives is the one matched.
        override fun getSdkPlacementId(): String {
          return mSdkPlacementId
        }

        // A click reaches the interaction listener only for this ad's own unit id, because the
        // manager has already filtered by placement.
        override fun onRewardedAdClicked(adUnitId: String) {
          mInteractionListener.onAdClick(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
          mInteractionListener.onAdClosed(this@MoPubRewardVideoAd)
        }

        // The manager forwards completion when the set of unit ids contains this placement. Only
        // the fact of the reward is passed on; the MoPubReward value is not handed to the
        // listener.
        override fun onRewardedAdCompleted(
            adUnitIds: MutableSet<String>,
            reward: MoPubReward
        ) {
          mInteractionListener.onUserEarnedReward(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
          // The MoPub error code's enum name, for example a timeout code's name, becomes the
          // message of the AdError.
          mLoadListener.onAdLoadFailure(this@MoPubRewardVideoAd, AdError.create(this@MoPubRewardVideoAd, errorCode.name))
        }

        // After this, isAdLoad should also report true, since both depend on MoPub's state for the
        // same unit id.
        override fun onRewardedAdLoadSuccess(adUnitId: String) {
          mLoadListener.onAdLoadSuccess(this@MoPubRewardVideoAd)
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
        }

        // MoPub's start of playback is reported as the ad being shown.
        override fun onRewardedAdStarted(adUnitId: String) {
          mInteractionListener.onAdShow(this@MoPubRewardVideoAd)
        }

      }

  // Registers the listener once the listener property above is initialized
  init {
    initAd()
  }

  /*
   * ========================================================================
   * 公有方法
   * ========================================================================
   */

  override fun destroyAd() {
    // The listener is removed before destroy is announced. The manager also drops this ad's
    // listener after its close or load failure, so this removal may find nothing.
    MoPubRewardedVideoListenerManager.mListenerList.remove(mMoPubRewardedVideoListenerImpl)
    notifyAdDestroy()
  }

  /**
   * The list accepts duplicates. Calling this twice adds the listener twice, so every event is
   * delivered twice, and one remove in destroyAd takes out only one copy.
   */
  override fun initAd() {
    MoPubRewardedVideoListenerManager.mListenerList.add(mMoPubRewardedVideoListenerImpl)
  }

  /**
   * Holds no local flag. The answer is whatever MoPub currently has ready for this unit id.
   */
  override fun isAdLoad(): Boolean {
    return MoPubRewardedAds.hasRewardedAd(mSdkPlacementId)
  }

  override fun loadAd() {

  }


  override fun realShowAd(activity: Activity) {
    PinkiePie.DianePie()
  }

}
