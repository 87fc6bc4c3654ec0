/*
 * Base for the per-format ad option classes and home of the rule that picks the bidding ecpm
 * factor for an ad index. The factor is looked up first in the options' own array, then in the
 * SDK's global config, and otherwise defaults to 1. A negative value at any stage means not set.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

public abstract class AbsAdOptions {

    @SuppressWarnings("all")
    public static abstract class Builder<T extends Builder> {

        public abstract AbsAdOptions build();

    }

    @SuppressWarnings("unused")
    public AbsAdOptions(Builder builder) {
        // NOP
    }

    /**
     * Example: an options array of {1.2, 0.8} gives 0.8 for index 1 and gives 1 for index 3
     * without consulting the global array. A null options array or a negative entry falls through
     * to the global array, and null or unlisted types such as FloatAdOptions go straight there.
     * adIndex must be zero or more.
     */
    public static double getBiddingEcpmFactor(@Nullable AbsAdOptions options, int adIndex) {
        double biddingEcpmFactor = -1;

        if (options instanceof NativeAdOptions) {
            NativeAdOptions nativeAdOptions = (NativeAdOptions) options;
            biddingEcpmFactor = getMatchFactor(nativeAdOptions.biddingEcpmFactors, adIndex);
        } else if (options instanceof BannerAdOptions) {
            BannerAdOptions bannerAdOptions = (BannerAdOptions) options;
            biddingEcpmFactor = getMatchFactor(bannerAdOptions.biddingEcpmFactors, adIndex);
        } else if (options instanceof InterstitialAdOptions) {
            InterstitialAdOptions intersAdOptions = (InterstitialAdOptions) options;
            biddingEcpmFactor = getMatchFactor(intersAdOptions.biddingEcpmFactors, adIndex);
        } else if (options instanceof MultiAdOptions) {
            MultiAdOptions multiAdOptions = (MultiAdOptions) options;
            biddingEcpmFactor = getMatchFactor(multiAdOptions.biddingEcpmFactors, adIndex);
        }

        if (biddingEcpmFactor < 0) {
            AmberAdSdk adSdk = AmberAdSdk.getInstance();
            double[] globalEcpmFactors = adSdk.getGlobalConfig().getBiddingEcpmFactors();
            if (globalEcpmFactors != null && globalEcpmFactors.length > adIndex) {
                biddingEcpmFactor = globalEcpmFactors[adIndex];
            }
        }

        if (biddingEcpmFactor < 0) {
            biddingEcpmFactor = 1;
        }

        return biddingEcpmFactor;
    }

    public static double getMatchFactor(@Nullable double[] factors, int adIndex) {
        if (factors == null) {
            return -1;
        } else if (factors.length <= adIndex) {
            return 1;
        } else {
            return factors[adIndex];
        }
    }

}
