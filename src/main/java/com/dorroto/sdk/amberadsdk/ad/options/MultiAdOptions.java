/*
 * Options shared across the native and banner formats, holding only bidding ecpm factors, with
 * static converters to and from those per-format types. Only the factors array moves across a
 * conversion, and the same array object is passed on rather than a copy.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class MultiAdOptions extends AbsAdOptions {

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
        public final MultiAdOptions build() {
            return new MultiAdOptions(this);
        }
    }

    @Nullable
    public static MultiAdOptions fromAdOptions(@Nullable AbsAdOptions options) {
        // Native and banner options are rebuilt with their factors, and a MultiAdOptions is
        // returned as the same object. Any other type, including InterstitialAdOptions and
        // FloatAdOptions, yields null, as does a null input.
        if (options instanceof NativeAdOptions) {
            NativeAdOptions nativeAdOptions = (NativeAdOptions) options;
            return new Builder()
                    .biddingEcpmFactor(nativeAdOptions.biddingEcpmFactors)
                    .build();
        } else if (options instanceof BannerAdOptions) {
            BannerAdOptions bannerAdOptions = (BannerAdOptions) options;
            return new Builder()
                    .biddingEcpmFactor(bannerAdOptions.biddingEcpmFactors)
                    .build();
        } else if (options instanceof MultiAdOptions) {
            return (MultiAdOptions) options;
        }
        return null;
    }

    @Nullable
    public static BannerAdOptions toBannerAdOptions(MultiAdOptions multiAdOptions) {
        // A null input gives null rather than options with no factors; otherwise the new banner
        // options share the input's factors array.
        return multiAdOptions != null ?
                new BannerAdOptions
                        .Builder()
                        .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                        .build()
                : null;
    }

    @Nullable
    public static NativeAdOptions toNativeAdOptions(@Nullable MultiAdOptions multiAdOptions) {
        // Same rule as the banner conversion: null gives null, and otherwise the native options
        // share the input's factors array.
        return multiAdOptions != null ?
                new NativeAdOptions
                        .Builder()
                        .biddingEcpmFactor(multiAdOptions.biddingEcpmFactors)
                        .build()
                : null;
    }


    @Nullable
    public final double[] biddingEcpmFactors;

    private MultiAdOptions(Builder builder) {
        super(builder);
        this.biddingEcpmFactors = builder.mBiddingEcpmFactors;
    }
}
