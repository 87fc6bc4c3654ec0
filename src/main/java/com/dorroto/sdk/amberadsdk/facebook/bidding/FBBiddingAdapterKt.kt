/*
 * Shared main-looper Handler that bidding callbacks post their results to.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import android.os.Handler
import android.os.Looper

val sHandler = Handler(Looper.getMainLooper())
