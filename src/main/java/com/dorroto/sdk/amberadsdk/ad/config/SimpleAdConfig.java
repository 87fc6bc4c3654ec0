/*
 * Plain configuration with only the base fields. Unlike the typed builders, its builder sets no
 * adTypeId, and the banner and native newBuilder methods accept it as a source.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

public class SimpleAdConfig extends BaseAdConfig {

    private SimpleAdConfig(final Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, SimpleAdConfig> {

        /**
         * adTypeId stays 0 unless it is set explicitly.
         */
        public Builder() {
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            // Keeps the source's adTypeId unchanged, since no type id is imposed here.
            super(baseAdConfig);
        }

        @Override
        public SimpleAdConfig build() {
            return new SimpleAdConfig(this);
        }
    }
}
