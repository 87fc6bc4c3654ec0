/*
 * Inflates a fixed flow banner layout and fills it from the NativeBannerAd held by an
 * FBNativeBannerAd. It also registers the layout for clicks and starts impression tracking.
 * createAdView must come before renderAdView, because the view holder finds its child views by the
 * IDs in mViewBinder. When nativeBannerAd is null, renderAdView leaves the layout unfilled and
 * starts no impression tracking.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorroto.sdk.amberadsdk.Constant
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.ImpressionHelper
import com.dorroto.sdk.amberadsdk.impl.R
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd

/**
 * Facebook Flow-Banner 广告样式渲染类
 *
 */
class FBNativeBannerAdRender(private val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>) {
    /**
     * Maps each ad field to a view ID in the layout; createAdView and renderAdView both use it, so
     * both work on the same layout.
     */
    private val mViewBinder = AmberViewBinder.Builder(R.layout._default_flow_banner_ad_layout_50)
        .titleId(R.id.mFlowBannerTitleTv)
        .textId(R.id.mFlowBannerDescTv)
        .mainImageId(R.id.mFlowBannerMainIv)
        .iconImageId(R.id.mFlowBannerIconIv)
        .callToActionId(R.id.mFlowBannerCtaTv)
        .privacyInformationIconImageId(R.id._ad_options_view)
        .build()

    fun createAdView(context: Context, viewGroup: ViewGroup?): View {
        // The parent is emptied first. With attachToRoot false, the caller must attach the
        // returned view itself.
        viewGroup?.removeAllViews()
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, viewGroup, false)
    }

    fun renderAdView(adView: View, fbNativeBannerAd: FBNativeBannerAd) {
        val nativeViewHolder = AmberNativeViewHolder.fromViewBinder(adView, mViewBinder)
        // update Ad layout
        updateAdLayout(nativeViewHolder, fbNativeBannerAd, adView)
    }

    private fun updateAdLayout(
        viewHolder: AmberNativeViewHolder, fbNativeBannerAd: FBNativeBannerAd, adView: View
    ) {
        val context: Context = viewHolder.mMainView.context
        fbNativeBannerAd.nativeBannerAd?.run {
            // Drops any earlier registration, so rendering again does not leave a stale view bound
            // to the ad.
            unregisterView()
            val mediaView = MediaView(context)
            // The MediaView takes the icon ImageView's place in the layout, and the holder is
            // updated to point at it.
            viewHolder.mIconImageView?.let {
                ViewHolderHelper.toReplaceView(it, mediaView)
                viewHolder.mIconImageView = mediaView
            }
            viewHolder.mTitleView?.run { text = advertiserName }
            viewHolder.mDescriptionView?.run { text = adBodyText }
            // When the ad has no call-to-action text, the button reads "Learn More".
            viewHolder.mCallToActionView?.run { text = adCallToAction ?: "Learn More" }
            // register view for interaction
            registerViewForInteraction(
                viewHolder.mMainView, mediaView, listOf(viewHolder.mCallToActionView)
            )

            // This runs only for a wrapper view. Its first child, the inflated layout, is moved
            // into a NativeAdLayout that becomes the AdOptionsView's parent layout. The
            // AdOptionsView then takes the place of the ad-choices placeholder. A view without the
            // wrapper gets no AdOptionsView.
            if (adView is FrameLayout && adView.id == Constant.WRAPPER_VIEW_ID) {
                // wrapper view
                adView.getChildAt(0).let {
                    // real ad view
                    adView.removeView(it)
                    val nativeAdLayout = NativeAdLayout(context)
                    nativeAdLayout.addView(it)
                    adView.addView(nativeAdLayout)
                    val adOptionsView = AdOptionsView(context, this, nativeAdLayout)
                    ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, adOptionsView)
                }
            }

            // Impression tracking starts on the main view only after the view has been registered
            // for interaction.
            ImpressionHelper(fbNativeBannerAd, interactionListener).apply {
                startRecordImpression(viewHolder.mMainView)
            }
        }
    }
}
