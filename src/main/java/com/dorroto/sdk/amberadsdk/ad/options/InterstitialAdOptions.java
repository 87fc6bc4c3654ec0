/*
 * Interstitial ad options carrying an open-ads flag and the bidding ecpm factors, both copied from
 * the builder at build time.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class InterstitialAdOptions extends AbsAdOptions {

    public static final class Builder extends AbsAdOptions.Builder<Builder> {

        /**
         * Stays false unless useOpenAds(true) is called.
         */
        public boolean mUseOpenAds;

        @Nullable
        public double[] mBiddingEcpmFactors;

        public Builder useOpenAds(boolean use) {
            mUseOpenAds = use;
            return this;
        }

        /**
         * ecpm should multiply a factor to compare.
         *
         * @param factors to multiple.
         * @return builder.
         */
        public Builder biddingEcpmFactor(@Nullable double[] factors) {
            this.mBiddingEcpmFactors = factors;
            return this;
        }

        @Override
        public final InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }
    }

    public final boolean useOpenAds;

    @Nullable
    public final double[] biddingEcpmFactors;

    /**
     * getBiddingEcpmFactor reads these factors, but MultiAdOptions.fromAdOptions returns null for
     * this type, so they do not carry over in that conversion.
     */
    private InterstitialAdOptions(Builder builder) {
        super(builder);
        this.useOpenAds = builder.mUseOpenAds;
        this.biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }
}
