/*
 * Log tag constant for the Facebook reward video package.
 */
package com.dorroto.sdk.amberadsdk.facebook.reward_video

const val TAG = "FBRewardVideoAd"
