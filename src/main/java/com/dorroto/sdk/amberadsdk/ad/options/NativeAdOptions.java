/*
 * Native ad options holding only the bidding ecpm factors; MultiAdOptions converts to and from
 * this type.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class NativeAdOptions extends AbsAdOptions {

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
        public final NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }

    @Nullable
    public final double[] biddingEcpmFactors;

    private NativeAdOptions(Builder builder) {
        super(builder);
        // Keeps the builder's array reference; a null array makes getBiddingEcpmFactor fall back
        // to the global config factors.
        this.biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }
}
