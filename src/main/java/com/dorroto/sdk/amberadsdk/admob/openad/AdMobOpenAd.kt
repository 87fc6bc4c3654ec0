/*
 * Wraps an AdMob app-open ad so the SDK can handle it like an interstitial. The constructor calls
 * initAd, which builds one load callback and one full-screen callback. When a load succeeds, the
 * load callback stores the ad and attaches the full-screen callback to it. It then reports the
 * load to the load and tracking listeners. After that, the full-screen callback forwards show,
 * impression, click, close and show-failure events to the interaction listener.
 */
package com.dorroto.sdk.amberadsdk.admob.openad

import android.app.Activity
import android.content.Context
import com.PinkiePie
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admob.utils.AdMobClickMonitor
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

private const val TAG = "AdMobOpenAd"

class AdMobOpenAd constructor(context: Context, ownerController: IAdController) :
        AmberInterstitialAdImpl(context, ownerController) {

    /**
     * Assigned in initAd during construction, so it is set before any load result can arrive.
     */
    private lateinit var mAppOpenAdLoadCallback: AppOpenAd.AppOpenAdLoadCallback
    /**
     * It is read inside onAdLoaded when a load finishes, not while initAd runs, so building it
     * after the load callback is fine.
     */
    private lateinit var mFullScreenContentCallback: FullScreenContentCallback

    /**
     * This is set only in onAdLoaded, and isAdLoad and realShowAd both depend on it being
     * non-null.
     */
    private var mAppOpenAd: AppOpenAd? = null

    init {
        initAd()
    }

    override fun loadAd() {
    }

    override fun realShowAd(activity: Activity) {
        if (mAppOpenAd != null) {
            PinkiePie.DianePie()
        }
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun initAd() {
        mAppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {

            override fun onAdFailedToLoad(error: LoadAdError) {
                // hasCallback is shared with onAdLoaded, so only the first load result is reported
                // and any later success or failure is dropped.
                if (!hasCallback) {
                    hasCallback = true
                    mLoadListener.onAdLoadFailure(this@AdMobOpenAd,
                            AdError.create(this@AdMobOpenAd, error.code, error.message))
                }
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                if (!hasCallback) {
                    hasCallback = true
                    // The callback is attached before the ad is published, so events from its
                    // display reach this wrapper.
                    ad.fullScreenContentCallback = mFullScreenContentCallback
                    mAppOpenAd = ad
                    mLoadListener.onAdLoadSuccess(this@AdMobOpenAd)
                    mAdTrackListener.onAdLoadSuccess(this@AdMobOpenAd)
                }
            }
        }

        mFullScreenContentCallback = object : FullScreenContentCallback() {

            // Created on the first show and kept in this callback object.
            private var mAdMobClickMonitor: AdMobClickMonitor? = null

            override fun onAdShowedFullScreenContent() {
                // Clicks are detected by the monitor while the ad is on screen
                if (mAdMobClickMonitor == null) {
                    mAdMobClickMonitor = AdMobClickMonitor(Runnable { onAdClicked() })
                }
            }

            // This is not an AdMob override; only the monitor's Runnable calls it.
            fun onAdClicked() {
                mInteractionListener.onAdClick(this@AdMobOpenAd)
            }

            override fun onAdDismissedFullScreenContent() {
                mInteractionListener.onAdClosed(this@AdMobOpenAd)
                mAdMobClickMonitor?.recycle()
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                // Converts AdMob's error code and message into the SDK's AdError.
                mInteractionListener.onAdFailedToShow(this@AdMobOpenAd,
                        AdError.create(this@AdMobOpenAd, adError.code, adError.message))
            }

            override fun onAdImpression() {
                // A single impression is reported as a show to the interaction listener and as an
                // impression to the tracker.
                mInteractionListener.onAdShow(this@AdMobOpenAd)
                mAdTrackListener.onAdImpression(this@AdMobOpenAd)
            }
        }
    }

    override fun isAdLoad(): Boolean {
        return mAppOpenAd != null
    }
}
