/*
 * Thin event helpers: onEvent sends a bundle through StatisticalManager with the global context,
 * then logs the name and bundle through AmberAdLog.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.os.Bundle
import android.text.TextUtils

import com.renrafen.lib.config.GlobalConfig
import com.renrafen.lib.statistical.StatisticalManager

class EventTools {

    companion object {

        const val TYPE_FACEBOOK = 16
        const val TYPE_FIREBASE = 4

        @JvmStatic
        @JvmOverloads
        fun onEvent(eventName: String, bundle: Bundle? = null, type: Int = TYPE_FIREBASE, isSensitivity: Boolean = true) {
            StatisticalManager.getInstance().sendEvent(
                GlobalConfig.getInstance().globalContext,
                type,
                isSensitivity,
                eventName,
                bundle
            )
            logEvent(eventName, bundle)
        }

        @JvmStatic
        @JvmOverloads
        fun onAdLifecycleEvent(eventName: String, bundle: Bundle? = null, type: Int = TYPE_FIREBASE) {
            onEvent(eventName, bundle, type, false)
        }


        @JvmStatic
        fun putBundleString(bundle: Bundle?, key: String?, value: String?) {
            // Nothing is stored when key or value is null or empty, or when bundle is null.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return
            }
            bundle?.putString(key, value)
        }

        @JvmStatic
        private fun logEvent(eventName: String, bundle: Bundle?) {
            AmberAdLog.i("AdEventTools==>eventName:$eventName,bundle:$bundle")
        }
    }
}
