/*
 * Wraps AppLovin's incentivized interstitial API for AmberRewardVideoAdImpl. One listener object
 * is defined per AppLovin callback family: load, video playback, display and click. Each
 * translates its callbacks into calls on mLoadListener or mInteractionListener. Load results are
 * deduplicated by the shared hasCallback flag; playback start maps to show and click maps to
 * click. Hiding reports a reward and then a close. initAd does no setup and destroyAd only
 * notifies the base class, so the ad object itself is not released here.
 */
package com.dorroto.sdk.amberadsdk.applovin.reward

import android.app.Activity
import android.content.Context

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener

class AppLovinRewardVideoAd(context: Context, ownerController: IAdController) : AmberRewardVideoAdImpl(context, ownerController) {
    /**
     * Created from the context returned by AbstractAd.getAppContext(), not from the constructor's
     * context parameter.
     */
    var mRewardVideoAd: AppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(AbstractAd.getAppContext())

    private val mAppLovinAdLoadListener: AppLovinAdLoadListener = object : AppLovinAdLoadListener{
        override fun adReceived(ad: AppLovinAd?) {

            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadSuccess(this@AppLovinRewardVideoAd)
        }

        // This API supplies only an integer code, so its string form doubles as the message. For
        // example, code 5 yields message "5".
        override fun failedToReceiveAd(errorCode: Int) {
            if (hasCallback) {
                return
            }
            hasCallback = true
            mLoadListener.onAdLoadFailure(this@AppLovinRewardVideoAd, AdError.create(this@AppLovinRewardVideoAd, errorCode, errorCode.toString()))
        }

    }

    private val mAppLovinAdVideoPlaybackListener: AppLovinAdVideoPlaybackListener = object : AppLovinAdVideoPlaybackListener{
        override fun videoPlaybackBegan(ad: AppLovinAd?) {
            mInteractionListener.onAdShow(this@AppLovinRewardVideoAd)
        }

        // percentViewed and fullyWatched are ignored here, so the amount watched has no effect on
        // reward reporting.
        override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
        }

    }

    private val mAppLovinAdDisplayListener: AppLovinAdDisplayListener = object : AppLovinAdDisplayListener {
        override fun adDisplayed(ad: AppLovinAd?) {
        }

        // A reward is reported on every hide, before the close, whether or not the video was fully
        // watched. Listeners therefore always see onUserEarnedReward followed by onAdClosed.
        override fun adHidden(ad: AppLovinAd?) {
            mInteractionListener.onUserEarnedReward(this@AppLovinRewardVideoAd)
            mInteractionListener.onAdClosed(this@AppLovinRewardVideoAd)
        }

    }

    private val mAppLovinAdClickListener: AppLovinAdClickListener = object : AppLovinAdClickListener{
        override fun adClicked(ad: AppLovinAd?) {
            mInteractionListener.onAdClick(this@AppLovinRewardVideoAd)
        }

    }

    init {
        initAd()
    }

    override fun loadAd() {

    }

    override fun initAd() {
    }

    override fun destroyAd() {
        // No call is made on mRewardVideoAd here; only the base class is told the ad was
        // destroyed.
        notifyAdDestroy()
    }

    override fun isAdLoad(): Boolean {
        return PinkiePie.DianePieNull()
    }

    override fun realShowAd(activity: Activity) {
        PinkiePie.DianePie()
    }
}
