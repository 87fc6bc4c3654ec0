/*
 * Multiplexes MoPub's single global rewarded-ad listener across many ad wrappers. The object's
 * init runs on first access, for example when initAd first touches mListenerList. At that point it
 * installs one MoPub listener. Each MoPub callback is then replayed to every registered listener
 * whose placement id matches, in registration order. Close and load failure also unregister the
 * matching entries, so an ad must register again before it receives further events.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import android.text.TextUtils

import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds

object MoPubRewardedVideoListenerManager {
  /*
   * ========================================================================
   * 公有属性
   * ========================================================================
   */

  val mListenerList = mutableListOf<MoPubRewardedVideoListenerExt>()

  /*
   * ========================================================================
   * 构造函数
   * ========================================================================
   */

  init {
    // Passing this object to setRewardedAdListener replaces any listener set on MoPubRewardedAds
    // earlier.
    MoPubRewardedAds.setRewardedAdListener(object : MoPubRewardedAdListener {
      override fun onRewardedAdClicked(adUnitId: String) {
        mListenerList.forEach {
          // TextUtils.equals compares the ids by exact string content.
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdClicked(adUnitId)
          }
        }
      }

      // Iterates over a copy because listeners are removed while dispatching
      override fun onRewardedAdClosed(adUnitId: String) {
        mListenerList.toList().forEach {
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdClosed(adUnitId)
            // Only the closed ad's entry is removed; other ads keep receiving their callbacks.
            mListenerList.remove(it)
          }
        }
      }

      // Matching here is by membership rather than equality. If the set is {"A","B"}, the
      // listeners for A and for B each receive the whole set.
      override fun onRewardedAdCompleted(adUnitIds: MutableSet<String>, reward: MoPubReward) {
        mListenerList.forEach {
          if (adUnitIds.contains(it.getSdkPlacementId())) {
            it.onRewardedAdCompleted(adUnitIds, reward)
          }
        }
      }

      override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        mListenerList.toList().forEach {
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdLoadFailure(adUnitId, errorCode)
            // As with close, only the failed ad's entry is removed.
            mListenerList.remove(it)
          }
        }
      }

      override fun onRewardedAdLoadSuccess(adUnitId: String) {
        mListenerList.forEach {
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdLoadSuccess(adUnitId)
          }
        }
      }

      // Show errors are passed on but, unlike close and load failure, leave the listener
      // registered.
      override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
        mListenerList.forEach {
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdShowError(adUnitId, errorCode)
          }
        }
      }

      override fun onRewardedAdStarted(adUnitId: String) {
        mListenerList.forEach {
          if (TextUtils.equals(it.getSdkPlacementId(), adUnitId)) {
            it.onRewardedAdStarted(adUnitId)
          }
        }
      }

    })
  }

}
