/*
 * Configuration for ad type 8 that adds no fields to BaseAdConfig. Its builder fixes adTypeId to
 * 8, and build() wraps the builder's values.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.FloatAdOptions;

public class FloatAdConfig extends BaseAdConfig {

    private FloatAdConfig(final Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        // Accepts any BaseAdConfig subclass without a type check; only the common fields are
        // copied, and the type id becomes 8.
        return new Builder(baseAdConfig);
    }

    public FloatAdOptions getAdOptions() {
        // Unchecked cast; options of another class throw ClassCastException, and null stays null.
        return (FloatAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, FloatAdConfig> {

        public Builder() {
            adTypeId(8);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            adTypeId(8);
        }

        @Override
        public FloatAdConfig build() {
            return new FloatAdConfig(this);
        }
    }
}
