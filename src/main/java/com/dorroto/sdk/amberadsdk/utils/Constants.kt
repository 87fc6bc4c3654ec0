/*
 * Banner heights slightly over the nominal sizes, plus two key names.
 */
package com.dorroto.sdk.amberadsdk.utils

internal object Constants {
    const val BANNER_SIZE_50_HEIGHT = 52f        //320x50
    const val BANNER_SIZE_250_HEIGHT = 252f  //300x250

    const val KEY_AD_ID = "lib_ad_id"
    const val KEY_FIREBASE_ID = "lib_firebase_id"
}
