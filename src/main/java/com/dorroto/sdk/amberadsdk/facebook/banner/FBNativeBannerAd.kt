/*
 * Wraps the Facebook NativeBannerAd as a banner ad and reports its load, click and impression
 * events to the SDK's listeners. Construction first builds the renderer and then calls initAd,
 * which replaces any earlier NativeBannerAd for mSdkPlacementId and attaches a listener to its
 * load config. getAdView inflates and renders the view once and caches it. The shared hasCallback
 * flag lets only the first of onAdLoaded or onError reach mLoadListener.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.value.EcpmUtil
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd

/**
 * Top-level tag used to prefix log lines from this class.
 */
private val TAG: String = FBNativeBannerAd::class.java.simpleName

class FBNativeBannerAd constructor(
    context: Context, ownerController: IAdController
) : AmberBannerAdImpl(context, ownerController), IAdTrackExt {

    /**
     * Receives mInteractionListener, so the renderer's impression tracking reports to the same
     * listener as clicks.
     */
    private val mAdRender: FBNativeBannerAdRender
    private var mNativeBannerAd: NativeBannerAd? = null
    /**
     * Replaced each time initAd runs, built from the current NativeBannerAd with the listener
     * already attached.
     */
    private var mAdLoadConfigBuilder: NativeAdBase.NativeAdLoadConfigBuilder? = null

    init {
        mAdRender = FBNativeBannerAdRender(mInteractionListener)
        initAd()
    }

    fun loadAd(bid: String?) {
    }

    fun loadAdWithBid(bid: String?) {
    }

    override fun getAdTrackListenerImpl(): AdTrackListenerImpl? {
        return mAdTrackListener
    }

    /**
     * Only the first call inflates; later calls return the cached adView and ignore viewParent.
     */
    override fun getAdView(viewParent: ViewGroup?): View? {
        if (adView == null) {
            var view: View = mAdRender.createAdView(AbstractAd.getAppContext(), viewParent)
            if (view !is AdViewWrapper) {
                // Any inflated view that is not already an AdViewWrapper is wrapped together with
                // this ad before it is rendered.
                view = AdViewWrapper(AbstractAd.getAppContext(), null, 0, view, this)
            }
            adView = view
            // Rendering reads nativeBannerAd, so the SDK ad must come from initAd before this
            // runs.
            mAdRender.renderAdView(adView!!, this)
        }
        return adView
    }

    override fun loadAd() {
    }

    override fun destroyAd() {
        mNativeBannerAd?.run {
            destroy()
        }
        notifyAdDestroy()
    }

    override fun initAd() {
        AmberAdLog.v(TAG + " initAd placementId = $mSdkPlacementId")
        // Destroying the previous instance first keeps a repeated initAd from leaving the old SDK
        // ad alive.
        mNativeBannerAd?.run {
            destroy()
            mNativeBannerAd = null
        }
        mNativeBannerAd = NativeBannerAd(AbstractAd.getAppContext(), mSdkPlacementId)
        mAdLoadConfigBuilder = mNativeBannerAd?.buildLoadAdConfig()?.withAdListener(
            object : NativeAdListener {
                override fun onAdClicked(ad: Ad) {
                    mInteractionListener.onAdClick(this@FBNativeBannerAd)
                    mAdTrackListener.onAdClick(this@FBNativeBannerAd)
                }

                // Order is impression tracking first, then the user value attempt, then the UAC3
                // impression record.
                override fun onLoggingImpression(ad: Ad) {
                    mAdTrackListener.onAdImpression(this@FBNativeBannerAd)
                    // 尝试发送用户价值
                    EcpmUtil.trySendUserAdValue(this@FBNativeBannerAd)
                    // 尝试添加广告展示信息
                    UAC3EventManager.getInstance().tryAddAdImpressionInfo(this@FBNativeBannerAd)
                }

                override fun onMediaDownloaded(ad: Ad) {

                }

                override fun onError(ad: Ad, adError: AdError) {
                    // hasCallback is shared with onAdLoaded, so an error after a success, or a
                    // second error, is ignored. The Facebook error code and message are converted
                    // into the SDK's own AdError.
                    if (!hasCallback) {
                        hasCallback = true
                        mLoadListener.onAdLoadFailure(
                            this@FBNativeBannerAd, com.dorroto.sdk.amberadsdk.ad.error.AdError.create(
                                this@FBNativeBannerAd, adError.errorCode, adError.errorMessage
                            )
                        )
                    }
                }

                override fun onAdLoaded(ad: Ad) {
                    if (!hasCallback) {
                        hasCallback = true
                        mLoadListener.onAdLoadSuccess(this@FBNativeBannerAd)
                        mAdTrackListener.onAdLoadSuccess(this@FBNativeBannerAd)
                    }
                }

            }
        )
    }

    /**
     * Read by FBNativeBannerAdRender to fill, register and unregister the view.
     */
    val nativeBannerAd: NativeBannerAd?
        get() = mNativeBannerAd

}
