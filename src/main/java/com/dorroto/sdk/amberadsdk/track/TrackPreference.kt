/*
 * Keeps persistent click and impression counters in one private SharedPreferences file, each as a
 * lifetime total and a per-day count. The per-day values are stored as a "timestamp,count" string,
 * and the count restarts at 1 once Utils.isTheSameDay says the stored timestamp and now fall on
 * different days. Every update method increments the counter, writes it with apply() and returns
 * the new value, which AdTrackListenerImpl puts into its event bundle.
 */
package com.dorroto.sdk.amberadsdk.track

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.utils.Utils

class TrackPreference {

    companion object {

        private fun getSP(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        }

        /**
         * The first call, or an empty stored value, writes "now,1" and returns 1. Example: stored
         * "T,3" with T earlier today gives "now,4" and returns 4. The timestamp is refreshed on
         * every call, so the day check compares against the last update.
         */
        fun updateAdClickCount4CurrentDay(context: Context): Long {
            val sharedPreferences = getSP(context)
            val count = sharedPreferences.getString(KEY_AD_CLICK_COUNT_4_CURRENT_DAY, "")
            if (TextUtils.isEmpty(count)) {
                sharedPreferences.edit().putString(KEY_AD_CLICK_COUNT_4_CURRENT_DAY, "${System.currentTimeMillis()},1").apply()
                return 1
            }

            val countSplit = count?.split(",")?.toTypedArray()
            val time = countSplit!![0].toLong()// 第一条数据是时间
            val current = System.currentTimeMillis()

            val isTheSameDay = Utils.isTheSameDay(time, current)
            if (isTheSameDay) {
                val newCount = countSplit[1].toLong() + 1
                sharedPreferences.edit().putString(KEY_AD_CLICK_COUNT_4_CURRENT_DAY, "$current,$newCount").apply()
                return newCount
            }

            sharedPreferences.edit().putString(KEY_AD_CLICK_COUNT_4_CURRENT_DAY, "$current,1").apply()
            return 1
        }

        /**
         * A missing key counts as 0, so the first click returns 1, and each later call adds one.
         */
        fun updateAdClickCount4InLife(context: Context): Long {
            val sharedPreferences = getSP(context)
            val count = sharedPreferences.getLong(KEY_AD_CLICK_COUNT_4_IN_LIFE, 0) + 1
            sharedPreferences.edit().putLong(KEY_AD_CLICK_COUNT_4_IN_LIFE, count).apply()
            return count
        }


        /**
         * Same scheme as the daily click counter, kept under its own key.
         */
        fun updateAdImpressionCount4CurrentDay(context: Context): Long {
            val sharedPreferences = getSP(context)
            val count = sharedPreferences.getString(KEY_AD_IMPRESSION_COUNT_4_CURRENT_DAY, "")
            if (TextUtils.isEmpty(count)) {
                sharedPreferences.edit().putString(KEY_AD_IMPRESSION_COUNT_4_CURRENT_DAY, "${System.currentTimeMillis()},1").apply()
                return 1
            }

            val countSplit = count?.split(",")?.toTypedArray()
            val time = countSplit!![0].toLong()// 第一条数据是时间
            val current = System.currentTimeMillis()

            val isTheSameDay = Utils.isTheSameDay(time, current)
            if (isTheSameDay) {
                val newCount = countSplit[1].toLong() + 1
                sharedPreferences.edit().putString(KEY_AD_IMPRESSION_COUNT_4_CURRENT_DAY, "$current,$newCount").apply()
                return newCount
            }

            sharedPreferences.edit().putString(KEY_AD_IMPRESSION_COUNT_4_CURRENT_DAY, "$current,1").apply()
            return 1
        }


        fun updateAdImpressionCount4InLife(context: Context): Long {
            val sharedPreferences = getSP(context)
            val count = sharedPreferences.getLong(KEY_AD_IMPRESSION_COUNT_4_IN_LIFE, 0) + 1
            sharedPreferences.edit().putLong(KEY_AD_IMPRESSION_COUNT_4_IN_LIFE, count).apply()
            return count
        }
    }
}
