/*
 * Wraps an ad View in a FrameLayout and measures how long it stays viewable. While attached, an
 * AdViewableTracker reports visibility changes: visibleTimeStamp records when the current stretch
 * began (0 means not visible), and mMaxImpressionDuration keeps the longest stretch seen.
 * Impressions go to AdImpressionNBTracker in two ways: a final report when the wrapper leaves the
 * window, which then resets the durations, and a report each time the app goes to the background
 * while the longest stretch has grown since the last report. Attach registers the lifecycle
 * observer and the tracker, and detach removes both.
 */
package com.dorroto.sdk.amberadsdk.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.renrafen.lib.tools.ToolUtils
import com.dorroto.sdk.amberadsdk.Constant
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd
import com.dorroto.sdk.amberadsdk.analytics.AdImpressionNBTracker
import com.dorroto.sdk.amberadsdk.analytics.impression.AdViewableTracker
import com.dorroto.sdk.amberadsdk.module.ModuleConfig
import kotlin.jvm.JvmOverloads
import kotlin.math.max

/**
 * Passed to the viewable tracker as the minimum viewed time before an impression counts.
 */
internal const val IMPRESSION_MIN_TIME = 1000

private const val TAG = "AdViewWrapper"

internal class AdViewWrapper @JvmOverloads constructor(context: Context, private val attrs: AttributeSet? = null, private val defStyleAttr: Int = 0
                             , private val adView: View?
                             , private val ad: IAd) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    private var mViewableTracker: AdViewableTracker? = null

    // 曝光时间戳
    private var visibleTimeStamp = 0L
    /**
     * Longest single viewable stretch, in elapsedRealtime milliseconds, since the last detach
     * report.
     */
    private var mMaxImpressionDuration: Long = 0
    /**
     * The value last reported on backgrounding. If the app is backgrounded again without a longer
     * stretch, no duplicate report is sent.
     */
    private var mLastMaxImpressionDuration: Long = 0

    private var isDetachedFromWindow = false

    init {
        id = Constant.WRAPPER_VIEW_ID

        // With a null adView the wrapper stays empty and keeps its default layout params.
        adView?.apply {
            val layoutParams = layoutParams
            if (layoutParams != null) {
                // 沿用广告 View 的布局参数作为包装层的布局参数
                this@AdViewWrapper.setLayoutParams(layoutParams)
            } else {
                // Inside apply, LayoutParams resolves to FrameLayout.LayoutParams: full width, and
                // full height only for banners.
                val lp = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        if (ad is IBannerAd) LayoutParams.MATCH_PARENT
                        else LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER
                // Here the receiver is the ad view, so these params are set on the ad view itself,
                // unlike the branch above, which sets them on the wrapper.
                setLayoutParams(lp)
            }
            // addView belongs to the wrapper and this is the ad view, so the ad becomes the
            // wrapper's only child.
            addView(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        if (!isDetachedFromWindow) {
            if (visibleTimeStamp != 0L) {
                // visibleTimeStamp is left as it is, so the current stretch keeps counting from
                // its start. Visible since 10000 and backgrounded at 13000 gives 3000.
                mMaxImpressionDuration = max(mMaxImpressionDuration, SystemClock.elapsedRealtime() - visibleTimeStamp)
            }
            if (mMaxImpressionDuration > 0L && mMaxImpressionDuration > mLastMaxImpressionDuration) {
                mLastMaxImpressionDuration = mMaxImpressionDuration

                AdImpressionNBTracker.getInstance().trackImpression(ad, mMaxImpressionDuration, false)
            }
        }
    }

    private fun tryTrackImpression() {
        // Only runs after detach, which sets this flag; the tracker is destroyed so a new one is
        // built on the next attach.
        if (isDetachedFromWindow) {
            mViewableTracker?.destroy()
            mViewableTracker = null

            if (visibleTimeStamp != 0L) {
                mMaxImpressionDuration = max(mMaxImpressionDuration, SystemClock.elapsedRealtime() - visibleTimeStamp)
            }
            if (mMaxImpressionDuration > 0L) {
                // true marks the report made on leaving the window, and false the one made on
                // backgrounding.
                AdImpressionNBTracker.getInstance().trackImpression(ad, mMaxImpressionDuration, true)

                // 数据上报后，重置展示时长相关数据
                mMaxImpressionDuration = 0L
                mLastMaxImpressionDuration = 0L
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        isDetachedFromWindow = false
        //注册生命周期回调--监听App切换前后台情况
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // A stretch starts only when the tracker reports the view as viewable.
        visibleTimeStamp = 0L
        if (mViewableTracker == null) {
            mViewableTracker = AdViewableTracker(context)

            mViewableTracker?.addView(this, object : AdViewableTracker.IAmberImpression {
                override fun getImpressionMinPercentageViewed(): Int {
                    return 50
                }

                override fun getImpressionMinTimeViewed(): Int {
                    return IMPRESSION_MIN_TIME
                }

                override fun onViewableChanged(view: View, isViewable: Boolean) {
                    if (this@AdViewWrapper != view) {
                        return
                    }
                    if (isViewable) {
                        visibleTimeStamp = SystemClock.elapsedRealtime()
                    } else {
                        val duration = SystemClock.elapsedRealtime() - visibleTimeStamp
                        // A hide with no recorded start is ignored. Shown at 10000 and hidden at
                        // 12500 gives 2500, which replaces the max only if it is larger.
                        if (visibleTimeStamp > 0L && duration > mMaxImpressionDuration) {
                            // 用于选择之前最长的展示时间
                            mMaxImpressionDuration = duration
                        }
                        visibleTimeStamp = 0L
                    }
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        //取消注册生命周期回调
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)

        isDetachedFromWindow = true
        tryTrackImpression()

    }

    /**
     * Banner size code 1001 forces an exact height: platform 50002 uses ModuleConfig's adaptive
     * AdMob height, and others use ToolUtils.c(context, 52f). Code 1003 uses ToolUtils.c(context,
     * 252f). Other codes and non-banners keep the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        if (ad is IBannerAd) {
            when (ad.getBannerSize()) {
                1001 -> {
                    val height = if (ad.getAdPlatformId() == 50002) {
                        ModuleConfig.getInstance().getAdMobAdaptiveAdSizeHeight()
                    } else {
                        ToolUtils.c(context, 52f)
                    }
                    newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                }
                1003 -> {
                    newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(ToolUtils.c(context, 252f), MeasureSpec.EXACTLY)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

}
