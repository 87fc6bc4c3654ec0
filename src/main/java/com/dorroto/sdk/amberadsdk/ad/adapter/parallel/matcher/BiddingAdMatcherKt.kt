/*
 * Log tag that BiddingAdMatcher puts in front of each log line.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

const val TAG = "BiddingAdMatcher"
