/*
 * Log tag used by AdTrackListenerImpl when it logs each event it sends.
 */
package com.dorroto.sdk.amberadsdk.track

const val TAG = "AdTrackListenerImpl"
