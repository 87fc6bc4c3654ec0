/*
 * Wraps an AppLovin MAX rewarded ad for AmberRewardVideoAdImpl, using the same construction-time
 * listener wiring as the MAX interstitial. The shared MaxRewardedAd is obtained by placement id.
 * MAX events are mapped onto the generic listeners: video start becomes show, the reward callback
 * becomes earned reward, and hide becomes close. Load results go through the hasCallback flag, so
 * only the first one reaches mLoadListener. Callbacks with empty bodies, such as display and
 * completion, are deliberately not forwarded.
 */
package com.dorroto.sdk.amberadsdk.applovin.max.reward

import android.app.Activity

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

class AppLovinRewardVideoAd(activity: Activity, ownerController: IAdController) : AmberRewardVideoAdImpl(activity, ownerController) {

    /**
     * Public and mutable, but the listener is attached only once, in initAd during init. A
     * MaxRewardedAd assigned here afterwards would report no events unless initAd ran again.
     */
    var mRewardVideoAd: MaxRewardedAd = MaxRewardedAd.getInstance(adConfig.sdkPlacementId, activity)


    private val mMaxAdListener = object : MaxRewardedAdListener {

        // Show is signalled from video start rather than from onAdDisplayed, whose body is empty.
        // Each start therefore produces exactly one onAdShow.
        override fun onRewardedVideoStarted(ad: MaxAd?) {
            mInteractionListener.onAdShow(this@AppLovinRewardVideoAd)
        }

        // The MaxReward argument is not forwarded; the listener receives only this ad, so amount
        // and type are lost here.
        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            mInteractionListener.onUserEarnedReward(this@AppLovinRewardVideoAd)
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {

        }

        override fun onAdDisplayed(ad: MaxAd?) {
        }

        override fun onAdHidden(ad: MaxAd?) {
            mInteractionListener.onAdClosed(this@AppLovinRewardVideoAd)
        }

        override fun onAdClicked(ad: MaxAd?) {
            mInteractionListener.onAdClick(this@AppLovinRewardVideoAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, maxError: MaxError) {
            // This shares the hasCallback guard with onAdLoaded below, so whichever load callback
            // fires first wins and the other returns early.
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadFailure(this@AppLovinRewardVideoAd, AdError.create(this@AppLovinRewardVideoAd, maxError.code, maxError.message))
        }

        override fun onAdDisplayFailed(ad: MaxAd?, maxError: MaxError) {
            mInteractionListener.onAdFailedToShow(this@AppLovinRewardVideoAd, AdError.create(this@AppLovinRewardVideoAd, maxError.code, maxError.message))
        }

        override fun onAdLoaded(ad: MaxAd?) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@AppLovinRewardVideoAd)
        }
    }

    /**
     * Runs after both property initializers, so mRewardVideoAd and mMaxAdListener are already set
     * when setListener is called.
     */
    init {
        initAd()
    }


    override fun loadAd() {

    }

    override fun initAd() {
        mRewardVideoAd.setListener(mMaxAdListener)
    }

    override fun destroyAd() {
        mRewardVideoAd.destroy()
        notifyAdDestroy()
    }

    override fun isAdLoad(): Boolean {
        return mRewardVideoAd.isReady
    }

    override fun realShowAd(activity: Activity) {
        PinkiePie.DianePie()
    }
}
