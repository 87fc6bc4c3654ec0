/*
 * Finishes a bid on the main thread. A missing or incomplete bid fails the load. Otherwise the bid
 * is cached and priced on the adapter, the bidding listener is told, and adTypeId 1 to 4 selects
 * native, native banner, interstitial or rewarded video. Each branch rewrites the config with the
 * bid's placement id, builds that ad over the adapter, attaches win/loss data and loads it with
 * the bid.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.facebook.banner.FBNativeBannerAd
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd
import com.dorroto.sdk.amberadsdk.facebook.reward_video.FBRewardVideoAd
import com.facebook.biddingkit.gen.BidWithNotification

class BidResponseRunnable(private val handler: BidResponseHandler,
                          private val bidResponse: BidWithNotification?) : Runnable {
    override fun run() {
        // A null bid fails the load at once and caches nothing, so later win or lose notices do
        // nothing.
        if (bidResponse == null) {
            handler.callback.adapter.mLoadListener.onAdLoadFailure(handler.callback.adapter,
                    AdError.create(handler.callback.adapter, "facebook bidResponse is null."))
            return
        } else if (TextUtils.isEmpty(bidResponse.placementId) || TextUtils.isEmpty(bidResponse.c())) {
            handler.callback.adapter.mLoadListener.onAdLoadFailure(handler.callback.adapter,
                    AdError.create(handler.callback.adapter, "facebook bid is invalid."))
            return
        }
        // cache bid
        handler.callback.adapter.mFBBidWithNotification = bidResponse
        // Price is divided by 100 for the eCPM, e.g. a price of 250 gives 2.5.
        handler.callback.adapter.setEcpm(bidResponse.price / 100.0)
        // Cache and price are set first so a listener can read them; with no listener, nothing is
        // notified. This fires before the ad is loaded.
        handler.callback.adapter.mOnBiddingListener?.onSuccess(handler.callback.adapter)
        // Bid response arrived, load from the network
        when (handler.callback.adapter.mAdConfig.adTypeId) {
            1 -> {
                // Swaps in a config copy whose sdkPlacementId is the bid's placement id, before
                // the ad object is built from the adapter.
                handler.callback.adapter.mAdConfig = NativeAdConfig
                        .newBuilder(handler.callback.adapter.mAdConfig)
                        .sdkPlacementId(bidResponse.placementId)
                        .build()
                val fbNativeAd = FacebookNativeAd(handler.callback.adapter.mOriginContext, handler.callback.adapter)
                // Attaches win/loss placement data from notifyWinLossPlacement before
                // loadAdWithBid runs; the other branches keep the same order.
                handler.callback.adapter.setFbBiddingParams(fbNativeAd)
                fbNativeAd.loadAdWithBid(bidResponse.c())
            }
            2 -> {
                handler.callback.adapter.mAdConfig = BannerAdConfig
                        .newBuilder(handler.callback.adapter.mAdConfig)
                        .sdkPlacementId(bidResponse.placementId)
                        .build()
                val fbNativeBannerAd = FBNativeBannerAd(handler.callback.adapter.mOriginContext,
                        handler.callback.adapter)
                handler.callback.adapter.setFbBiddingParams(fbNativeBannerAd)
                fbNativeBannerAd.loadAdWithBid(bidResponse.c())
            }
            3 -> {
                handler.callback.adapter.mAdConfig = InterstitialAdConfig
                        .newBuilder(handler.callback.adapter.mAdConfig)
                        .sdkPlacementId(bidResponse.placementId)
                        .build()
                val facebookInterstitialAd = FacebookInterstitialAd(handler.callback.adapter
                        .mOriginContext, handler.callback.adapter)
                handler.callback.adapter.setFbBiddingParams(facebookInterstitialAd)
                facebookInterstitialAd.loadAdWithBid(bidResponse.c())
            }
            4 -> {
                handler.callback.adapter.mAdConfig = RewardAdConfig
                        .newBuilder(handler.callback.adapter.mAdConfig)
                        .sdkPlacementId(bidResponse.placementId)
                        .build()
                val fbRewardVideoAd = FBRewardVideoAd(handler.callback.adapter.mOriginContext,
                        handler.callback.adapter)
                handler.callback.adapter.setFbBiddingParams(fbRewardVideoAd)
                fbRewardVideoAd.loadAdWithBid(bidResponse.c())
            }
            else -> handler.callback.adapter.mLoadListener
                    .onAdLoadFailure(handler.callback.adapter, AdError.create(handler.callback.adapter,
                            "Don't support AdTypeId:${handler.callback.adapter.mAdConfig.adTypeId}."))
        }
    }
}
