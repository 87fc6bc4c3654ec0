/*
 * Collects the analytics data for one ad and sends its click and impression events. The
 * constructor fills a shared Bundle with the ad's identifiers and a per-instance unique_id.
 * onAdRequest and onAdLoadSuccess only record their first timestamps, and onAdImpression uses them
 * to compute the request-to-fill and fill-to-impression durations. Clicks and impressions also add
 * the network type and persistent counters from TrackPreference before sending. Because all events
 * reuse the same Bundle, keys set by one call stay in every later event, including the bidding
 * fields from setFbBiddingParams.
 */
package com.dorroto.sdk.amberadsdk.track

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.renrafen.lib.tools.MD5Util
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.module.ModuleConfig
import com.dorroto.sdk.amberadsdk.utils.IdUtil
import com.dorroto.sdk.amberadsdk.utils.NetUtil
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent

import java.util.UUID

//具体的每条广告统计监听实现类，处理具体统计点需要的数据以及发送统计事件
class AdTrackListenerImpl(private val context: Context, private val ad: IAd) {

    /**
     * 广告展示回调
     */
    @Volatile
    private var hasAdImpressionCallback = false

    /**
     * 广告请求回调
     */
    @Volatile
    private var hasRequestCallback = false

    /**
     * 广告加载成功回调
     */
    @Volatile
    private var hasLoadSuccessCallback = false

    /**
     * These stay 0 until the matching first callback runs, and onAdImpression subtracts them as
     * they are, so the expected order is request, then load success, then impression.
     */
    private var mRequestTime = 0L
    private var mLoadedTime = 0L
    private var mImpressionTime = 0L
    //广告数据统一模型
    private val mEventBundle: Bundle
    var isFromFbBidding = false
    /**
     * MD5 of the creation time, a random UUID and the device id, computed once per instance.
     */
    private val uniqueId: String = MD5Util.MD5("${System.currentTimeMillis()}_${UUID.randomUUID()}_${IdUtil.getDeviceId(context)}")

    init {
        mEventBundle = Bundle()
        mEventBundle.putString("unique_id", uniqueId)// 一次请求流程的唯一标识，用来关联请求、展示、点击使用的
        mEventBundle.putString("app_id", ad.getAmberAppId())// app的标识
        mEventBundle.putString("placement_id", ad.getAmberPlacementId())// 业务layout标识
        mEventBundle.putString("unit_id", ad.getSdkPlacementId())// 代码位标识（广告平台广告位id）
        mEventBundle.putString("ad_type", ad.getAdTypeId().toString())// 广告类型
        mEventBundle.putString("platform_id", ad.getAdPlatformId().toString())// 广告平台id
        mEventBundle.putString("load_method", ad.getAdLoadMethod().toString())// 广告加载方式
        mEventBundle.putInt("step", ad.getAdStep())// 瀑布流的第几步
        mEventBundle.putString("sdk_version_code", ModuleConfig.getInstance().maxVersionCodeStr)// sdk版本号
    }

    /**
     * 广告请求回调
     */
     fun onAdRequest(ad: IAd) {
        if (!hasRequestCallback) {
            hasRequestCallback = true
            mRequestTime = System.currentTimeMillis()
        }
    }


    /**
     * Not guarded by a flag: every click sends bi_ad_click and advances both click counters.
     */
    fun onAdClick(ad: IAd) {
        val bundle = mEventBundle
        bundle.putString("net", NetUtil.getNetTypeName(context))// 网络类型
        bundle.putLong("life_count", TrackPreference.updateAdClickCount4InLife(context))// 累计终身点击的次数
        bundle.putLong("day_count", TrackPreference.updateAdClickCount4CurrentDay(context))// 当今天点击的次数
        sendEvent("bi_ad_click")
        if (isFromFbBidding) {
            sendEvent("bi_ad_bid_click")// 只有当广告是聚合fb参加竞价时，才上报该event
        }
    }

    /**
     * 广告加载成功回调
     */
     fun onAdLoadSuccess(ad: IAd) {
        if (!hasLoadSuccessCallback) {
            hasLoadSuccessCallback = true
            mLoadedTime = System.currentTimeMillis()
        }
    }

    /**
     * 广告展示回调
     */
     fun onAdImpression(ad: IAd) {
        // Only the first impression is reported; later calls neither send events nor bump the
        // counters.
        if (!hasAdImpressionCallback) {
            hasAdImpressionCallback = true
            mImpressionTime = System.currentTimeMillis()
            val bundle = mEventBundle
            bundle.putString("net", NetUtil.getNetTypeName(context))// 网络类型
            bundle.putLong("life_count", TrackPreference.updateAdImpressionCount4InLife(context))// 累计终身展示的次数
            bundle.putLong("day_count", TrackPreference.updateAdImpressionCount4CurrentDay(context))// 当今天展示的次数
            // Example: request at 1000 ms, loaded at 1300 ms and shown at 2000 ms gives
            // req_fill_time 300 and fill_imp_time 700.
            bundle.putLong("req_fill_time", mLoadedTime - mRequestTime)// 广告请求到填充成功时间
            bundle.putLong("fill_imp_time", mImpressionTime - mLoadedTime)// 广告填充成功到展示时间
            sendEvent("bi_ad_impression")
            if (isFromFbBidding) {
                sendEvent("bi_ad_bid_imp")// 只有当广告是聚合fb参加竞价时，才上报该event
            }
        }
    }

    private fun sendEvent(eventName: String) {
        // Passes the shared bundle itself, so the event carries every key written into it so far.
        TiChiAnalyticsEvent.onAc25Event(eventName, mEventBundle)
        Log.e(TAG, "$eventName==>$mEventBundle")
    }

    private fun transform(txt: String?): String {
        if (txt == null) {
            return ""
        }
        return txt.replace("[^\\d^a-z^A-Z^_]", "_")
    }

    /**
     * Marks the ad as bid-sourced, so later clicks and impressions also send the bi_ad_bid_*
     * events.
     */
    fun setFbBiddingParams(configId: String?, winPlacementId: String?, lossPlacementId: String?) {
        isFromFbBidding = true
        // A null configId is stored as an empty string.
        mEventBundle.putString("req_chain_id", configId ?: "")// 一次竞价过程的唯一标识
        mEventBundle.putString("value_higher", if (TextUtils.isEmpty(winPlacementId)) "highest" else winPlacementId)// 赢了的代码位（为空时为 "highest"）
        mEventBundle.putString("value_lower", if (TextUtils.isEmpty(lossPlacementId)) "lowest" else lossPlacementId)// 输了的代码位（为空时为 "lowest"）
    }
}
