/*
 * Banner ad backed by the TTAdSdk native express API, sized 300x250 or 320x50 from bannerSize. The
 * constructor creates a TTAdNative from the SDK's ad manager and then runs initAd, and the class
 * acts as its own load listener. The first of onError or onNativeExpressAdLoad reports to
 * mLoadListener, but a loaded ad reports success only once its render succeeds. Clicks go to
 * mInteractionListener, and destroyAd releases the stored ad before notifying.
 */
package com.dorroto.sdk.amberadsdk.tt_international.banner

import android.content.Context
import android.view.View

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TTInternationalBannerAd : AmberBannerAdImpl,
    TTAdNative.NativeExpressAdListener, IResourceReference {
    private val mTTAdNative: TTAdNative
    private var mBannerWidth = 0f
    private var mBannerHeight = 0f
    /**
     * Set only after render is requested on a loaded ad, so before a load result arrives the ?.
     * call in destroyAd skips destroy while notifyAdDestroy still runs.
     */
    private var mTTNativeExpressAd: TTNativeExpressAd? = null

    override fun destroyAd() {
        mTTNativeExpressAd?.destroy()
        notifyAdDestroy()
    }

    override fun loadAd() {
    }

    constructor(context: Context, ownerController: IAdController) : super(
        context,
        ownerController
    ) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        initAd()
    }

    override fun initAd() {
        // 1003 selects the 300x250 size, everything else falls back to 320x50
        if (bannerSize != 1003) {
            mBannerWidth = 320f
            mBannerHeight = 50f
            return
        }
        mBannerWidth = 300f
        mBannerHeight = 250f
    }

    override fun onError(code: Int, msg: String?) {
        // hasCallback makes the load result one-shot: whichever of onError or
        // onNativeExpressAdLoad arrives first reports, and any later call is ignored.
        if (!hasCallback) {
            hasCallback = true
            mLoadListener.onAdLoadFailure(this, AdError.create(this, code, msg))
        }
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        if (!hasCallback) {
            hasCallback = true
            ads?.run {
                if (isNotEmpty()) {
                    // Only the first ad of the list is used; any others are left untouched.
                    val ttNativeExpressAd = this[0]
                    ttNativeExpressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                            mInteractionListener.onAdClick(this@TTInternationalBannerAd)
                        }

                        override fun onAdShow(view: View, type: Int) {

                        }

                        // Success is reported here, after render, not when the list arrives, so
                        // adView is already set when listeners see the ad.
                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            adView = view
                            mLoadListener.onAdLoadSuccess(this@TTInternationalBannerAd)
                        }

                        override fun onRenderFail(view: View, msg: String?, code: Int) {
                            // Render errors use code -1 and fold the SDK code and message into the
                            // text, e.g. code 5 with msg "timeout" gives "5 timeout".
                            mLoadListener.onAdLoadFailure(
                                this@TTInternationalBannerAd,
                                AdError.create(this@TTInternationalBannerAd, -1, "$code $msg")
                            )
                        }

                    })
                    ttNativeExpressAd.render()
                    mTTNativeExpressAd = ttNativeExpressAd
                    return
                }
            }
            // Reached when ads is null or empty; both give the same -1 failure.
            mLoadListener.onAdLoadFailure(
                this@TTInternationalBannerAd,
                AdError.create(this@TTInternationalBannerAd, -1, "Ads is null")
            )
        }
    }

}
