/*
 * Defines the prefix put in front of each AdMixer native ad log message.
 */
@file:JvmName("AdMixerNativeAdKt")

package com.dorroto.sdk.amberadsdk.admixer.native_

const val TAG = "AdMixer:"
