/*
 * Renders AdMixer native ads into a layout described by an AmberViewBinder. createAdView inflates
 * the binder's layout. renderAdView then takes a holder for that view, fills its image and text
 * slots from the ad's NativeAdBean, and registers the binder's interaction views with NativeAdSDK
 * for click tracking. The per-view holder cache is the only state kept between calls.
 */
package com.mopub.mediation.admixer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.annotation.Keep

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeRendererHelper
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.NativeAdBean
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper
import com.mopub.common.Preconditions
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

import java.util.ArrayList
import java.util.WeakHashMap

import net.briteren.sdk.NativeAdEventListener
import net.briteren.sdk.NativeAdSDK

@Keep
class AdMixerAdRenderer(@JvmField val viewBinder: AmberViewBinder) : MoPubAdRenderer<CustomEventNative.AdMixerNativeAd> {

    /**
     * Holders are keyed weakly by ad view, so a view rendered again reuses its holder, and an
     * entry can drop once the view is no longer strongly held elsewhere.
     */
    @JvmField
    val mViewHolderMap: WeakHashMap<View, AmberNativeViewHolder?> = WeakHashMap()

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // Earlier children of the parent are cleared, and the view is inflated with attachToRoot
        // false, so the caller adds it itself.
        parent?.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(viewBinder.layoutId, parent, false)
        viewBinder.updateLayout(view)
        return view
    }

    override fun renderAdView(view: View, nativeAd: CustomEventNative.AdMixerNativeAd) {
        // A holder is built from the binder only the first time a view is seen. Slots are filled
        // before tracking is registered.
        var holder: AmberNativeViewHolder? = mViewHolderMap[view]
        if (null == holder) {
            holder = AmberNativeViewHolder.fromViewBinder(view, viewBinder)
            mViewHolderMap[view] = holder
        }
        updateNativeAdView(holder, nativeAd.mNativeAdBean)
        registerViewForInteraction(view, nativeAd)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        Preconditions.checkNotNull(nativeAd)
        return nativeAd is CustomEventNative.AdMixerNativeAd
    }

    private fun updateNativeAdView(viewHolder: AmberNativeViewHolder, nativeBean: NativeAdBean?) {
        // With no bean the slots keep what they showed before, but the main image still gets its
        // aspect listener below.
        if (nativeBean != null) {
            val mainView = viewHolder.mMainView
            val context = mainView.context
            AmberNativeRendererHelper.addImageView(viewHolder.mMainImageView, nativeBean.mainImageUrl)
            AmberNativeRendererHelper.addImageView(viewHolder.mIconImageView, nativeBean.iconImageUrl)
            AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, nativeBean.title)
            AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, nativeBean.desc)
            AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, nativeBean.callToAction)
            val adChoiceImageView = viewHolder.mAdChoicesImageView
            // If the AdChoices slot is already an ImageView, the privacy image loads into it.
            // Otherwise a new ImageView is passed with the old slot to
            // ViewHolderHelper.toReplaceView, and the image loads into the new view.
            if (adChoiceImageView is ImageView) {
                AmberNativeRendererHelper.addImageView(adChoiceImageView, nativeBean.privacyImageUrl)
            } else {
                val curImgView = ImageView(context)
                ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, curImgView)
                AmberNativeRendererHelper.addImageView(curImgView, nativeBean.privacyImageUrl)
            }
        }
        val mainImageView = viewHolder.mMainImageView
        if (mainImageView != null) {
            // Keep the main image at a 1.91:1 aspect ratio once its width is known
            mainImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // For example, a width of 382 gives a height of 200. Widths 0 to 3 give a
                    // height of 0 or 1, so the listener stays and retries on the next layout pass.
                    // From width 4 (height 2) the listener removes itself.
                    var h = (mainImageView.width / 1.91f).toInt()
                    mainImageView.layoutParams.height = h
                    if (mainImageView.layoutParams.height > 1) {
                        mainImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    mainImageView.requestLayout()
                }
            })
        }
    }

    private fun registerViewForInteraction(view: View, nativeAdResponse: CustomEventNative.AdMixerNativeAd) {
        val clickableViews = ArrayList<View>()
        for (newViewId in viewBinder.interactionViewIds) {
            val newView = view.findViewById<View>(newViewId)
            clickableViews.add(newView)
        }
        // Only the no-argument click is forwarded, through notifyAdClickedCompat. The two-string
        // click and leave-application callbacks do nothing.
        NativeAdSDK.registerTracking(nativeAdResponse.nativeAdResponse, view, clickableViews, object : NativeAdEventListener {
            override fun onAdWasClicked() {
                nativeAdResponse.notifyAdClickedCompat()
            }

            override fun onAdWasClicked(s: String, s1: String) {}
            override fun onAdWillLeaveApplication() {}
        })
    }
}
