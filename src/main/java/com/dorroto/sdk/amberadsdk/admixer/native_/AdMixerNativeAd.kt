/*
 * Wraps a briteren NativeAdRequest as an Amber native ad. The request is set up from the
 * constructor with its required assets and a listener. When a response arrives, its assets are
 * copied into a NativeAdBean and into the inherited title, description, image and call-to-action
 * fields. The first response reports bidding success and then load success, once. Later responses
 * are treated as refreshes and are only used while startRefresh is set. A refresh swaps the
 * response, re-renders the last rendered view and prepares it again through DefaultViewRender.
 * prepare registers click tracking with NativeAdSDK and schedules the next refresh.
 */
package com.dorroto.sdk.amberadsdk.admixer.native_

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.admixer.AdMixerController
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.DefaultViewRender
import com.dorroto.sdk.amberadsdk.natived.helper.INativeAdBean
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import java.util.EnumSet
import net.briteren.sdk.NativeAdAsset
import net.briteren.sdk.NativeAdEventListener
import net.briteren.sdk.NativeAdRequest
import net.briteren.sdk.NativeAdRequestListener
import net.briteren.sdk.NativeAdResponse
import net.briteren.sdk.NativeAdSDK
import net.briteren.sdk.ResultCode

class AdMixerNativeAd(context: Context, ownerController: IAdController) :
        AmberNativeAdImpl(context, ownerController), INativeAdBean {
    /**
     * Built with the application context and sdkPlacementId; its assets and listener are set in
     * initAd, and its price later becomes the eCPM.
     */
    private val mAdRequest = NativeAdRequest(AbstractAd.getAppContext(), sdkPlacementId)
    /**
     * Last view passed to renderAdView, kept so a refresh can re-render and re-prepare the same
     * view.
     */
    private var mAdView: View? = null
    private val mViewRender = DefaultViewRender(mNativeAdConfig.viewBinder, mInteractionListener)
    /**
     * Null until the first response; being non-null is what marks later responses as refreshes.
     */
    private var mNativeAdResponse: NativeAdResponse? = null
    private var mNativeAdBean: NativeAdBean? = null

    init {
        // Property initializers run before this block, so mAdRequest and mViewRender already exist
        // when initAd configures them.
        initAd()
    }

    override fun initAd() {
        mAdRequest.setRequiredAssets(
                EnumSet.of(
                        NativeAdAsset.IMAGE_MAIN,
                        NativeAdAsset.IMAGE_ICON,
                        NativeAdAsset.TITLE,
                        NativeAdAsset.DESCRIPTION,
                        NativeAdAsset.CTA,
                        NativeAdAsset.SPONSORED
                )
        )
        mAdRequest.shouldLoadIcon(true)
        mAdRequest.setListener(object : NativeAdRequestListener {
            override fun onAdLoaded(nativeAdResponse: NativeAdResponse) {
                // Cleared on every response, whether it succeeds or fails.
                onRefresh = false
                mNativeAdBean =
                        NativeAdBean(nativeAdResponse.imageUrl,
                                nativeAdResponse.iconUrl,
                                nativeAdResponse.title,
                                nativeAdResponse.description,
                                nativeAdResponse.callToAction)
                transformSource(mNativeAdBean)

                // A response arriving after the first one comes from a refresh
                if (mNativeAdResponse != null) {
                    // A refresh response is dropped unless startRefresh is set. When it is used,
                    // the stored response is replaced first, so prepare registers tracking on the
                    // new one and schedules the next refresh.
                    if (startRefresh) {
                        mNativeAdResponse = nativeAdResponse
                        renderAdView(mAdView)
                        prepare(mAdView)
                        AmberAdLog.i("${TAG}onRefresh")
                    }
                } else {
                    mNativeAdResponse = nativeAdResponse
                    // hasCallback is shared with onAdFailed, so the load listener hears exactly
                    // one outcome, whichever comes first.
                    if (!hasCallback) {
                        hasCallback = true

                        // Bidding success, with its eCPM, is reported before the load listener is
                        // told.
                        onBiddingSuccess()
                        mLoadListener.onAdLoadSuccess(this@AdMixerNativeAd)
                    }
                }
            }

            override fun onAdFailed(code: ResultCode?) {
                onRefresh = false

                // A failure after any earlier callback is ignored, so a failed refresh never
                // reaches the load listener.
                if (hasCallback) {
                    return
                }

                hasCallback = true
                // A null code gives an empty error message.
                val errorBean = code?.name ?: ""
                mLoadListener.onAdLoadFailure(this@AdMixerNativeAd, AdError.create(this@AdMixerNativeAd, errorBean))
            }
        })
    }

    override fun loadAd() {

    }

    override fun createAdView(container: ViewGroup?): View {
        AmberAdLog.v("${TAG}createAdView")
        // Inflates with the application context, not the context given to the constructor.
        return mViewRender.createAdView(AbstractAd.getAppContext(), container)
    }

    override fun prepare(adView: View?) {
        prepare(adView, null)
    }

    override fun prepare(adView: View?, assetViews: List<View>?) {
        AmberAdLog.v("${TAG}prepare")
        mViewRender.prepare(adView, assetViews, this)
        // Tracking is tied to the response current at this call. Only the no-argument click
        // callback is forwarded to the interaction listener.
        NativeAdSDK.registerTracking(mNativeAdResponse, adView, assetViews, object : NativeAdEventListener {
            override fun onAdWasClicked() {
                mInteractionListener.onAdClick(this@AdMixerNativeAd)
            }

            override fun onAdWasClicked(url: String, fallbackUrl: String) {
            }

            override fun onAdWillLeaveApplication() {
            }

        })
        // The refresh timer is scheduled again after every prepare, including ones triggered by a
        // refresh.
        if (startRefresh) {
            startRefresh(refreshInterval)
        }
    }

    override fun destroyAd() {
        notifyAdDestroy()
    }

    override fun renderAdView(adView: View?): AmberNativeViewHolder? {
        AmberAdLog.v("${TAG}renderAdView")
        // Remembered for later refreshes before delegating the actual binding.
        mAdView = adView
        return mViewRender.renderAdView(adView, this)
    }

    override fun setViewBinder(viewBinder: AmberViewBinder?) {
        // A null binder is ignored and the renderer keeps its current one.
        viewBinder?.let {
            mViewRender.setViewBinder(it)
        }
    }

    override fun getNativeAdBean(): NativeAdBean? {
        return mNativeAdBean
    }

    private fun onBiddingSuccess() {
        setEcpm(mAdRequest.price)
        // Requires the owner controller to be an AdMixerController; the cast throws otherwise.
        val controller = mOwnerController as AdMixerController
        controller.setEcpm(mAdRequest.price)
        controller.onBiddingListener?.onSuccess(controller)
    }

    private fun transformSource(source: NativeAdBean?) {
        // A null source leaves all copied fields unchanged.
        source?.let {
            title = it.title
            description = it.desc
            mainImageUrl = it.mainImageUrl
            iconImageUrl = it.iconImageUrl
            callToAction = it.callToAction
        }
    }
}
