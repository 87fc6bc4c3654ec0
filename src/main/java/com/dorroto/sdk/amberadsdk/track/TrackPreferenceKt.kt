/*
 * SharedPreferences file name and keys: the current-day keys hold "millis,count" strings, and the
 * in-life keys hold Long counters.
 */
package com.dorroto.sdk.amberadsdk.track

const val PREFERENCE_NAME = "preference_lib_ad_track"

const val KEY_AD_CLICK_COUNT_4_CURRENT_DAY = "ad_click_count_current_day"

const val KEY_AD_CLICK_COUNT_4_IN_LIFE = "ad_click_count_4_in_life"

const val KEY_AD_IMPRESSION_COUNT_4_CURRENT_DAY = "ad_impression_count_current_day"

const val KEY_AD_IMPRESSION_COUNT_4_IN_LIFE = "ad_impression_count_4_in_life"
