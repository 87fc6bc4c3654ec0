/*
 * Adds to MoPub's rewarded-ad listener the placement id that the manager uses for routing.
 */
package com.dorroto.sdk.amberadsdk.mopub.reward

import com.mopub.mobileads.MoPubRewardedAdListener

interface MoPubRewardedVideoListenerExt: MoPubRewardedAdListener {
  fun getSdkPlacementId(): String
}
