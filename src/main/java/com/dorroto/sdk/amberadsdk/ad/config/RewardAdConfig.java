/*
 * Configuration for ad type 4 that adds no fields to BaseAdConfig. Its builder fixes adTypeId to 4
 * in both constructors.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.RewardAdOptions;

public class RewardAdConfig extends BaseAdConfig {

    private RewardAdConfig(final Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        // Accepts any BaseAdConfig without a type check; the common fields carry over, and the
        // type id becomes 4.
        return new Builder(baseAdConfig);
    }

    public RewardAdOptions getAdOptions() {
        // Unchecked cast; options of another class throw ClassCastException.
        return (RewardAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, RewardAdConfig> {

        public Builder() {
            adTypeId(4);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            adTypeId(4);
        }

        @Override
        public RewardAdConfig build() {
            return new RewardAdConfig(this);
        }
    }
}
