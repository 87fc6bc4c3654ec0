/*
 * Runs a bidding-kit auction as an ad controller. loadAd fetches a bidder token, builds a bidder
 * for the configured ad type and passes it to BidderCreatedCallback, whose chain caches the
 * returned bid here and loads the ad. Win/loss placements and prices from notifyWinLossPlacement
 * feed getVirtualEcpm and the tracking data set on each loaded ad.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.facebook.biddingkit.bidders.BidderWithNotifier
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor

class FBBiddingAdapter @Throws(AdException::class)
constructor(private val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig), IBiddingExt {

    override fun loadAd() {
        createStandaloneBidder(BidderCreatedCallback(this))
    }

    /**
     * Set only after a bid passes validation in BidResponseRunnable; stays null otherwise, which
     * makes notifyWinner and notifyLose no-ops.
     */
    var mFBBidWithNotification: BidWithNotification? = null

    override fun notifyWinner() {
        // Runs on MultiAsyncTaskExecutor.d rather than the caller's thread; the safe call skips it
        // when no bid is cached.
        MultiAsyncTaskExecutor.d.execute {
            mFBBidWithNotification?.b()
        }
    }

    override fun notifyLose() {
        MultiAsyncTaskExecutor.d.execute {
            mFBBidWithNotification?.e()
        }
    }

    override fun setOnBiddingListener(onBiddingListener: OnBiddingListener?) {
        mOnBiddingListener = onBiddingListener
    }

    var mOnBiddingListener: OnBiddingListener? = null

    override fun notifyWinLossPlacement(winPlacementId: String?, winPrice: Double, lossPlacementId: String?,
                                        lossPrice: Double) {
        mWinPlacementId = winPlacementId
        mWinPrice = winPrice
        mLossPlacementId = lossPlacementId
        mLossPrice = lossPrice
    }

    private var mWinPlacementId: String? = null
    private var mWinPrice = -1.0
    private var mLossPlacementId: String? = null
    private var mLossPrice = -1.0
    /**
     * Unreported prices are -1. With both reported it returns (win + 0.75 × loss) / 2, so 4 and 2
     * give 2.75. With win only it returns half, so 4 gives 2. With loss only it multiplies by
     * 2.125, so 2 gives 4.25. Otherwise, including a price of exactly 0, it returns -1.
     */
    override fun getVirtualEcpm(): Double {
        var virtualEcpm: Double = -1.0
        if (mWinPrice > 0 && mLossPrice > 0) {
            virtualEcpm = (mWinPrice + mLossPrice * 0.75) / 2
        } else if (mWinPrice > 0 && mLossPrice < 0) {
            virtualEcpm = mWinPrice * 0.5
        } else if (mWinPrice < 0 && mLossPrice > 0) {
            virtualEcpm = mLossPrice * 2.125
        }
        AmberAdLog.i("TaiChi_Biding=>mWinPrice:$mWinPrice,mLossPrice:$mLossPrice," + "virtualPrice:$virtualEcpm")
        return virtualEcpm
    }

    private fun createStandaloneBidder(callback: ((BidderWithNotifier?) -> Unit)) {
        // Looks up the platform creator stored under key 50001 and casts it; a missing entry or
        // another type throws here.
        val creator = (AmberAdSdk.getInstance().adPlatformCreators.get(50001) as FacebookAdPlatformCreator)
        creator.fetchBidderToken(object : FacebookAdPlatformCreator.BidderTokenLoadCallback {
            override fun onBidderTokenLoaded(bidderToken: String?) {
                // An empty or null token leaves nothing to build, so the callback gets null and
                // fails the load.
                if (TextUtils.isEmpty(bidderToken)) {
                    callback.invoke(null)
                } else {
                    val fbAdBidFormat: FacebookAdBidFormat  // Retrieve the Ad bid format
                    // adTypeId 1 to 4 pick the four bid formats; any other type gets a null bidder
                    // and returns early.
                    when (adConfig.adTypeId) {
                        1 -> fbAdBidFormat = FacebookAdBidFormat.NATIVE
                        2 -> fbAdBidFormat = FacebookAdBidFormat.NATIVE_BANNER
                        3 -> fbAdBidFormat = FacebookAdBidFormat.INTERSTITIAL
                        4 -> fbAdBidFormat = FacebookAdBidFormat.REWARDED_VIDEO
                        else -> {
                            callback.invoke(null)
                            return
                        }
                    }// Create the Facebook Bidder
                    // Built from the config's SDK app id and placement id, the chosen format, the
                    // token and the SDK test-ad flag.
                    callback.invoke(FacebookBidder
                            .Builder(adConfig.sdkAppId, adConfig.sdkPlacementId, fbAdBidFormat, bidderToken)
                            .x(AmberAdSdk.getInstance().isTestAd())
                            .c())
                }
            }
        })
    }

    /**
     * Copies config id and win/loss placement ids onto the ad's analytics and tracking adapters,
     * for whichever of the two interfaces it implements.
     */
    fun setFbBiddingParams(ad: IAd) {
        if (ad is IAdAnalytics) {
            ad.getAnalyticsAdapter()?.setFbBiddingParams(mAdConfig.configId, mWinPlacementId, mLossPlacementId)
        }
        if (ad is IAdTrackExt) {
            ad.getAdTrackListenerImpl()?.setFbBiddingParams(mAdConfig.configId, mWinPlacementId, mLossPlacementId)
        }
    }
}
