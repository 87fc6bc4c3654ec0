/*
 * Renders native ads into views inflated from an AmberViewBinder layout and reports when they are
 * shown. createAdView inflates a fresh layout, and renderAdView wraps it in an
 * AmberNativeViewHolder and fills its image and text views from the ad's NativeAdBean. prepare
 * attaches an impression tracker whose callback fires the listener's onAdShow. The holder and the
 * hasImpression flag are instance state, so one renderer keeps one holder at a time and attaches a
 * tracker at most once over its lifetime.
 */
package com.dorroto.sdk.amberadsdk.natived.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker
import com.dorroto.sdk.amberadsdk.natived.base.AmberAdRender
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl

const val TAG = "AdRender"

class DefaultViewRender(
        private var viewBinder: AmberViewBinder,
        val interactionListener: AdLifecycleListenerContract.InteractionListener<IAd>) : AmberAdRender<AmberNativeAdImpl> {

	private var mViewHolder: AmberNativeViewHolder? = null

	override fun createAdView(context: Context, viewGroup: ViewGroup?): View {
		// Clears the container first, and inflating with attachToRoot false means the caller still
		// has to add the returned view.
		viewGroup?.removeAllViews()
		val adView = LayoutInflater.from(context).inflate(viewBinder.layoutId, viewGroup, false)
		viewBinder.updateLayout(adView)
		return adView
	}

	override fun prepare(view: View?, nativeAd: AmberNativeAdImpl) {
		prepare(view, null, nativeAd)
	}

	override fun prepare(adView: View?, adViews: List<View>?, nativeAd: AmberNativeAdImpl) {
		adView?.let { setRecordImpression(it, nativeAd) }
	}

	override fun renderAdView(adView: View?, nativeAd: AmberNativeAdImpl): AmberNativeViewHolder? {
		adView?.let {
			// The holder is built from the rendered view and reused while the same adView is
			// rendered again; a different adView gets its own holder.
			if (null == mViewHolder || mViewHolder?.mMainView !== it) {
				mViewHolder = AmberNativeViewHolder.fromViewBinder(it, viewBinder)
			}

			mViewHolder?.run {
				// Only ads exposing a NativeAdBean get their views filled; others get the holder
				// back unchanged.
				if (nativeAd is INativeAdBean) {
					updateNativeAdView(this, nativeAd.getNativeAdBean())
				}
				return this
			}
		}
		return null
	}

	override fun setRecordImpression(view: View, nativeAd: AmberNativeAdImpl) {

		// The flag is set before the tracker is built and never cleared, so later prepare calls on
		// this renderer add no tracker.
		if (hasImpression) {
			return
		}
		hasImpression = true
		val amberImpressionTracker = AmberImpressionTracker(view.context)
		// The tracker is given 50 percent visible and 1000 ms as its thresholds, and marking the
		// impression recorded is what reports the show to the listener.
		amberImpressionTracker.addView(view, object : AmberImpressionInterface {
			override fun getImpressionMinPercentageViewed(): Int {
				return 50
			}

			override fun getImpressionMinTimeViewed(): Int {
				return 1000
			}

			override fun isImpressionRecorded(): Boolean {
				return false
			}

			override fun setImpressionRecorded() {
				interactionListener.onAdShow(nativeAd)
			}

			override fun recordImpression(view: View) {
			}
		})
	}

	/**
	 * 此处可扩展更多的参数进行对广告的渲染
	 */
	private fun updateNativeAdView(viewHolder: AmberNativeViewHolder, nativeBean: NativeAdBean?) {
		// A null bean leaves the views untouched, but the main image still gets its aspect-ratio
		// listener below.
		nativeBean?.let {

			val context = viewHolder.mMainView.context

			AmberNativeRendererHelper.addImageView(viewHolder.mMainImageView, it.mainImageUrl)
			AmberNativeRendererHelper.addImageView(viewHolder.mIconImageView, it.iconImageUrl)
			AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, it.title)
			AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, it.desc)
			AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, it.callToAction)


			//  设置隐私相关信息
			if (viewHolder.mAdChoicesImageView is ImageView) {
				AmberNativeRendererHelper.addImageView(viewHolder.mAdChoicesImageView as ImageView, it.privacyImageUrl)
			} else {
				val privacyImageView = ImageView(context)
				ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, privacyImageView)
				AmberNativeRendererHelper.addImageView(privacyImageView, it.privacyImageUrl)
			}

		}
		viewHolder.mMainImageView?.let { mainImageView ->
			mainImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					// 按 1.91:1 的宽高比设置大图高度，高度有效后不再监听
					mainImageView.layoutParams.height = (mainImageView.width / 1.91F).toInt()
					// For example, a width of 382 gives a height of 200 and removes the listener,
					// while a width of 0 before measurement gives 0 and keeps it for the next
					// layout pass.
					if (mainImageView.layoutParams.height > 1) {
						mainImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
					}
					mainImageView.requestLayout()
				}
			})
		}
	}

	var hasImpression: Boolean = false

	override fun setViewBinder(viewBinder: AmberViewBinder) {
		// A holder already built keeps the old binder's views until renderAdView sees a different
		// adView.
		this.viewBinder = viewBinder
	}
}
