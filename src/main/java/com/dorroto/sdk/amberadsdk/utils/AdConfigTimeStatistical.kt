/*
 * Measures how long the ad config takes to load and parse and reports the result to two statistics
 * managers and to Firebase through EventTools. Timing starts at construction; onLoadSuccess only
 * records the load time and waits for onParseSuccess or onParseFailure to send, while
 * onLoadFailure sends at once. Each send carries whether the load succeeded, whether this instance
 * was marked as the first send, and the load time.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import com.renrafen.lib.statistical.StatisticalManager
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils
import com.dorroto.sdk.amberadsdk.data.AdRequestData
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager

class AdConfigTimeStatistical(private val context: Context) {
    private val startTime: Long = SystemClock.elapsedRealtime()
    private var isSuccess = false
    private var loadTime = 0L
    private val mNetTypeName: String? = NetUtil.getNetTypeName(context)
    /**
     * Read once at construction; when true the preference is updated right away, before any event
     * is sent.
     */
    private val isFirstSend = AdPreferenceManager.isAdConfigStatisticalNeedSend(context)

    init {
        if (isFirstSend) {
            AdPreferenceManager.updateIsAdConfigStatisticalNeedSend(context)
        }
    }


    fun onLoadFailure(failureReason: String?) {
        isSuccess = false
        // Elapsed realtime keeps clock changes out of the duration; e.g. start at 1000 ms and
        // failure at 1300 ms gives a load_time of 300.
        loadTime = SystemClock.elapsedRealtime() - startTime
        sendAdConfigLoadTime(false, null, failureReason)
    }

    fun onLoadSuccess() {
        isSuccess = true
        loadTime = SystemClock.elapsedRealtime() - startTime
    }

    fun onParseFailure(failureReason: String?) {
        sendAdConfigLoadTime(false, null, failureReason)
    }

    /**
     * Expects onLoadSuccess first; otherwise isSuccess is false and load_time stays 0.
     */
    fun onParseSuccess(requestData: AdRequestData) {
        sendAdConfigLoadTime(true, requestData, "")
    }

    private fun sendAdConfigLoadTime(
        parseSuccess: Boolean,
        requestData: AdRequestData?,
        failureReason: String?
    ) {
        val params: MutableMap<String, String> = AdAnalyticsUtils.getDefaultHashMap(context)
        params["isSuccess"] = isSuccess.toString()
        params["firstSend"] = isFirstSend.toString()
        // totalTime spans load plus parse: start 1000 ms, load done 1400 ms and parse done 1450 ms
        // give load_time 400 and totalTime 450.
        if (isSuccess){
            params["load_time"] = loadTime.toString()
            params["totalTime"] =  (SystemClock.elapsedRealtime() - startTime).toString()
        }else{
            params["load_time"] = loadTime.toString()
            // reason is sent only on failure, so the empty reason from onParseSuccess appears only
            // when onLoadSuccess was not called.
            params.put("reason", failureReason ?: "")
        }

        StatisticalManager.getInstance().sendEvent(
            context,
            16,
            "ad_config_load_time",
            params
        )
        AdsStatisticalManager.getInstance().sendEvent(
            context,
            32,
            "ad_config_load_time",
            params
        )

        //for firebase
        val bundle = Bundle()
        bundle.putString("isSuccess", isSuccess.toString())
        bundle.putString("parseSuccess", parseSuccess.toString())
        bundle.putString("firstSend", isFirstSend.toString())
        bundle.putLong("load_time", loadTime)
        // Country and network type are added only when present, and an empty country is skipped as
        // well.
        requestData?.configure?.ipCountry?.let {
            if (it.isNotEmpty()){
                bundle.putString("cc",it)
            }
        }

        mNetTypeName?.let {
            bundle.putString("net",it)
        }
        EventTools.onEvent("lib_ad_config_result", bundle, EventTools.TYPE_FIREBASE, false)
    }
}
