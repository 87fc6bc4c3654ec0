/*
 * Static predicates, exposed with JvmStatic for Java callers, that decide whether a load method or
 * an ad platform ID counts as bidding.
 */
package com.dorroto.sdk.amberadsdk.bidding

const val BIDDING_PLATFORM_ADMIXER = 50025

class BiddingHelper {
    companion object {

        @JvmStatic
        fun isBiddingLoadMethod(loadMethod: Int): Boolean {
            // Only load methods 6, 7 and 8 return true; 5 or 9, for example, return false.
            return loadMethod == 6
                    || loadMethod == 7
                    || loadMethod == 8
        }

        @JvmStatic
        fun isBiddingPlatformId(adPlatformId: Int): Boolean {
            // Platform 50001 and BIDDING_PLATFORM_ADMIXER count as bidding platforms; only
            // the latter is also special.
            return adPlatformId == 50001
                    || adPlatformId == BIDDING_PLATFORM_ADMIXER
        }

        @JvmStatic
        fun isSpecialBiddingPlatformId(adPlatformId: Int): Boolean {
            return adPlatformId == BIDDING_PLATFORM_ADMIXER
        }

    }
}
