/*
 * Wraps a Facebook Audience Network rewarded video as one of this SDK's reward-video ads. At
 * construction it creates the platform ad for the SDK placement id. It also registers a listener
 * on the ad's load-config builder, which turns platform events into calls on the load, interaction
 * and track listeners. Load success and load failure share one flag, so only the first outcome is
 * reported. Readiness is read live from the platform ad.
 */
package com.dorroto.sdk.amberadsdk.facebook.reward_video

import android.app.Activity
import android.content.Context

import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.value.EcpmUtil
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.dorroto.sdk.amberadsdk.ad.error.AdError as AmberAdError

internal class FBRewardVideoAd(context: Context, ownerController: IAdController) :
        AmberRewardVideoAdImpl(context, ownerController), IAdTrackExt {

    /**
     * Exposes the inherited track listener through IAdTrackExt.
     */
    override fun getAdTrackListenerImpl(): AdTrackListenerImpl? = mAdTrackListener

    override fun initAd() {
    }

    /**
     * Created during construction with the application context, not the context passed in, so
     * getSdkPlacementId() must already work once the base constructor has run.
     */
    private val mRewardedVideoAd: RewardedVideoAd = RewardedVideoAd(AbstractAd.getAppContext(), getSdkPlacementId())
    private val mAdLoadConfigBuilder: RewardedVideoAd.RewardedVideoAdLoadConfigBuilder = mRewardedVideoAd.buildLoadAdConfig()

    /**
     * Kotlin runs initialisers and init blocks in source order, so this block sees both properties
     * above already set.
     */
    init {
        AmberAdLog.v("FBRewardVideoAd initAd placementId = $mSdkPlacementId")
        mAdLoadConfigBuilder
                .withAdListener(object: RewardedVideoAdListener {
                    override fun onAdClicked(ad: Ad?) {
                        mInteractionListener.onAdClick(this@FBRewardVideoAd)
                        mAdTrackListener.onAdClick(this@FBRewardVideoAd)                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // The hasCallback flag is shared with onError: whichever of success or
                        // failure arrives first is reported, and later load events are dropped.
                        if (!hasCallback) {
                            hasCallback = true
                            mLoadListener.onAdLoadSuccess(this@FBRewardVideoAd)
                            mAdTrackListener.onAdLoadSuccess(this@FBRewardVideoAd)                        }
                    }

                    override fun onError(ad: Ad?, error: AdError) {
                        if (!hasCallback) {
                            hasCallback = true
                            mLoadListener.onAdLoadFailure(this@FBRewardVideoAd, AmberAdError.create(this@FBRewardVideoAd, error.errorCode, error.errorMessage))
                        }
                    }

                    // The show is counted at impression logging, which is also when the ad value
                    // report is attempted.
                    override fun onLoggingImpression(ad: Ad?) {
                        mInteractionListener.onAdShow(this@FBRewardVideoAd)
                        mAdTrackListener.onAdImpression(this@FBRewardVideoAd)
                        EcpmUtil.trySendUserAdValue(this@FBRewardVideoAd)
                    }

                    override fun onRewardedVideoClosed() {
                        mInteractionListener.onAdClosed(this@FBRewardVideoAd)                    }

                    // The reward is granted when playback completes, separately from the later
                    // close event.
                    override fun onRewardedVideoCompleted() {
                        mInteractionListener.onUserEarnedReward(this@FBRewardVideoAd)
                    }
                })
    }

    override fun loadAd() {
    }

    fun loadAd(bid: String) {
    }

    fun loadAdWithBid(bid: String) {
    }

    override fun isAdLoad(): Boolean {
        // An ad that loaded but has since been invalidated counts as not ready.
        return mRewardedVideoAd.isAdLoaded && !mRewardedVideoAd.isAdInvalidated
    }

    override fun realShowAd(activity: Activity) {
        PinkiePie.DianePieNull()
    }

    override fun destroyAd() {
        // The platform ad is released before listeners are told of the destroy.
        mRewardedVideoAd.destroy()
        notifyAdDestroy()
    }
}
