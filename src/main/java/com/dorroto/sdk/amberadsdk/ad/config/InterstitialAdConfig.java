/*
 * Configuration for ad type 3 that adds no fields to BaseAdConfig. Its builder fixes adTypeId to 3
 * whether it starts empty or from another config.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;

public class InterstitialAdConfig extends BaseAdConfig {

    private InterstitialAdConfig(final Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        // Any BaseAdConfig is accepted as the source; its common fields are kept, and adTypeId is
        // replaced by 3.
        return new Builder(baseAdConfig);
    }

    public InterstitialAdOptions getAdOptions() {
        // Unchecked cast; a non-interstitial options object throws ClassCastException.
        return (InterstitialAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, InterstitialAdConfig> {

        public Builder() {
            adTypeId(3);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            adTypeId(3);
        }

        @Override
        public InterstitialAdConfig build() {
            return new InterstitialAdConfig(this);
        }
    }
}
