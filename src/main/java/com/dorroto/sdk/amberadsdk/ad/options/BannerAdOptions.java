/*
 * Banner ad options holding only the bidding ecpm factors, which are set through the builder and
 * fixed at build time.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class BannerAdOptions extends AbsAdOptions {

    public static final class Builder extends AbsAdOptions.Builder<Builder> {

        @Nullable
        public double[] mBiddingEcpmFactors;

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
        public final BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }

    @Nullable
    public final double[] biddingEcpmFactors;

    private BannerAdOptions(Builder builder) {
        super(builder);
        // Stores the builder's array reference, so later writes to the caller's array show here; a
        // null array leaves the lookup to the global factors.
        this.biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }
}
