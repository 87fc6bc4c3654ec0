/*
 * Sends ad analytics and ad-value events. The first use of the companion hands FirebaseEvent a
 * fixed list of event names. onEvent with a Bundle sends through StatisticalManager and logs the
 * event, ignoring any failure. Every onValueEvent overload leads to the full version. That version
 * builds a Bundle holding value, currency and the map entries, with long values shortened. Only
 * when withAmberEvent is true does it also put value, currency and precision_type into the map and
 * send the map through AdsStatisticalManager.
 */
package com.dorroto.sdk.amberadsdk.admob.value

import android.annotation.SuppressLint
import android.os.Bundle
import com.PinkiePie
import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager
import com.renrafen.lib.statistical.firebase.FirebaseEvent
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import java.util.HashMap
import java.util.LinkedHashMap

class AdMobAnalyticsEvent {
    companion object {
        init {
            // A companion's init block runs once, on first access, so this list is passed before
            // any event from this class is sent.
            FirebaseEvent.y().w(EventControllerAlways(listOf("user_ad_value_ac25_01", "user_ad_value_ac25_02",
                    "user_ad_value_ac25_05", "user_ad_value_ac25_1", "user_ad_value_ac25_15", "user_ad_value_ac25_2",
                    "admob_value_pingback", "user_ad_value_new", "user_ad_value_ac30_05_new")))
        }

        @JvmStatic
        fun onEvent(eventName: String) {
            PinkiePie.DianePie()
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun onEvent(eventName: String, bundle: Bundle?) {
            // This line is outside the try block, so a failure while reading the context is not
            // swallowed.
            val context = GlobalConfig.getInstance().globalContext
            try {
                val manager = StatisticalManager.getInstance()
                // logEvent runs only if sendEvent returns normally, and any Throwable from either
                // call is ignored.
                manager.sendEvent(context, 4, eventName, bundle)
                logEvent(eventName, bundle)
            } catch (ignored: Throwable) {

            }
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun onValueEvent(eventName: String, value: Double, currency: String?) {
            // This passes no map and precision 0, and withAmberEvent defaults to false.
            onValueEvent(eventName, value, currency, null, 0)
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun onValueEvent(eventName: String, value: Double, currency: String?, eventMap: HashMap<String, String?>?) {
            onValueEvent(eventName, value, currency, eventMap, 0)
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        @JvmOverloads
        fun onValueEvent(eventName: String, value: Double, currency: String?, eventMap: HashMap<String, String?>?, precisionType: Int, withAmberEvent: Boolean = false) {
            val context = GlobalConfig.getInstance().globalContext
            val bundle = Bundle()
            bundle.putDouble("value", value)
            bundle.putString("currency", currency)
            // A null map is replaced with an empty one, while a map from the caller is changed in
            // place further down.
            val eventMap1 = eventMap ?: LinkedHashMap<String, String?>()
            for (key in eventMap1.keys) {
                var value = eventMap1[key]
                // Shorten overly long parameter values
                if (value != null && value.length > 99) {
                    value = value.substring(0, 98)
                }
                bundle.putString(key, value)
            }
            PinkiePie.DianePie()
            // Truncation only affected the Bundle, so this map still holds the full-length values.
            if (withAmberEvent) {
                eventMap1["value"] = value.toString()
                // A null currency becomes the string "null" here.
                eventMap1["currency"] = currency.toString()
                eventMap1["precision_type"] = precisionType.toString()
                try {
                    // Only Exceptions are caught here, unlike the Throwable catch in onEvent.
                    AdsStatisticalManager.getInstance()
                            .sendEvent(context, 32, eventName, eventMap1)
                } catch (ignored: Exception) {

                }
            }
        }

        @JvmStatic
        private fun logEvent(eventName: String, bundle: Bundle?) {
            AmberAdLog.i("FAE==>eventName:" + eventName + ",bundle:" + bundle)
        }
    }
}
