/*
 * Sends analytics events from static entry points in a companion object. onAc25Event hands an
 * event name and bundle to StatisticalManager on two channel codes. onValueEvent builds a bundle
 * with value, currency and extra string fields, sends it on one channel plus a Facebook value
 * call, and can also send a string map through AdsStatisticalManager. Every send swallows its
 * exceptions, so a failed send never reaches the caller. logEvent only writes a local log line and
 * sends nothing.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.annotation.SuppressLint
import android.os.Bundle
import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.renrafen.lib.statistical.facebook.FacebookEvent
import com.renrafen.lib.statistical.firebase.FirebaseEvent
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class TiChiAnalyticsEvent {

    companion object {

        const val CURRENCY_USD = "USD"

        init {
            // Runs once, when the companion object is first initialized; the listed ecpm event
            // names are wrapped in an EventControllerAlways and passed to FirebaseEvent.y().w
            // before any event below is sent.
            val list = listOf("ecpm_user_ad_value_ac25_02",
                    "ecpm_user_ad_value_ac25_03",
                    "ecpm_user_ad_value_ac25_05",
                    "ecpm_user_ad_value_ac25_08",
                    "ecpm_user_ad_value_ac25_1",
                    "ecpm_user_ad_value_ac25_15",
                    "ecpm_user_ad_value_ac25_2",
                    "ecpm_user_ad_value_ac25_25",
                    "ecpm_user_ad_value_ac25_3",
                    "ecpm_user_ad_value_ac25_35",
                    "ecpm_user_ad_value_ac25_4",
                    "ecpm_user_ad_value_ac25_45",
                    "ecpm_user_ad_value_new",
                    "ecpm_user_ad_value_ac30_05_new")
            FirebaseEvent.y().w(EventControllerAlways(list))
        }

        @JvmStatic
        private fun logEvent(eventName: String, bundle: Bundle?) {
            AmberAdLog.i("FAE_ECPM==>eventName:$eventName,bundle:$bundle")
        }

        @JvmStatic
        fun onAc25Event(eventName: String) {
            // Only this one-argument overload fires the config's onEventSendCallback, with a null
            // bundle; calling the two-argument overload directly skips the callback.
            AmberAdSdk.getInstance().initialConfig?.onEventSendCallback?.onEventSend(eventName, null)
            onAc25Event(eventName, null)
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun onAc25Event(eventName: String, bundle: Bundle?) {
            val globalConfig = GlobalConfig.getInstance()
            val context = globalConfig.globalContext
            try {
                // A null bundle becomes an empty Bundle, so the same event goes out on channel
                // codes 4 and 16.
                StatisticalManager.getInstance().sendEvent(context,
                        4, eventName, bundle
                        ?: Bundle())
                StatisticalManager.getInstance().sendEvent(context,
                        16, eventName,
                        bundle ?: Bundle())
                logEvent(eventName, bundle)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        @JvmOverloads
        fun onValueEvent(eventName: String, value: Double, currency: String?, eventMap: HashMap<String, String>? = null, precisionType: Int = 0, withAmberEvent: Boolean = false) {
            val globalConfig = GlobalConfig.getInstance()
            val context = globalConfig.globalContext
            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currency)
            val map = eventMap ?: LinkedHashMap()
            for (key in map.keys) {
                var value = map[key]
                // The loop's value is the map's String entry and shadows the Double parameter only
                // inside the loop. A 120-character entry is cut to its first 98 characters.
                if (value != null && value.length > 99) {
                    value = value.substring(0, 98)
                }
                bundle.putString(key, value)
            }
            try {
                StatisticalManager.getInstance().sendEvent(context,
                        4, eventName, bundle)
                // The Facebook call takes the Double value as a BigDecimal and always uses
                // CURRENCY_USD, whatever currency was passed in.
                val df = BigDecimal.valueOf(value)
                FacebookEvent.z().h(context, df, Currency.getInstance(CURRENCY_USD))
                logEvent(eventName, bundle)
            } catch (e: Exception) {
            }
            if (withAmberEvent) {
                // These keys are written into the caller's own eventMap when one was supplied. A
                // null currency is stored as the text "null".
                map["value"] = value.toString()
                map["currency"] = currency.toString()
                map["precision_type"] = precisionType.toString()
                try {
                    AdsStatisticalManager.getInstance().sendEvent(context,
                            32, eventName, map)
                } catch (e: Exception) {
                }
            }
        }

    }
}
