/*
 * Immutable banner ad configuration, built by a builder preset to ad type 2 that collects the
 * shared BaseAdConfig fields plus a banner size; build() copies them into final fields.
 * newBuilder(BaseAdConfig) turns an existing config into a banner builder and carries the banner
 * size over only from another banner config.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.BannerAdOptions;

public class BannerAdConfig extends BaseAdConfig {

    public final int bannerSize;

    private BannerAdConfig(final Builder builder) {
        super(builder);
        bannerSize = builder.bannerSize;
    }

    public static BannerAdConfig.Builder newBuilder() {
        return new BannerAdConfig.Builder();
    }

    public static BannerAdConfig.Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        final BannerAdConfig.Builder builder = new BannerAdConfig.Builder(baseAdConfig);
        // Example: a BannerAdConfig source keeps its size, a SimpleAdConfig source leaves
        // bannerSize at the int default 0, and any other type, such as NativeAdConfig, throws
        // IllegalArgumentException.
        if (baseAdConfig instanceof BannerAdConfig) {
            builder.bannerSize(((BannerAdConfig) baseAdConfig).bannerSize);
        } else if (!(baseAdConfig instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", baseAdConfig));
        }
        return builder;
    }

    public BannerAdOptions getAdOptions() {
        // Unchecked cast: a null adOptions comes back as null, while options of another class
        // throw ClassCastException.
        return (BannerAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<BannerAdConfig.Builder, BannerAdConfig> {

        public int bannerSize;

        public Builder() {
            adTypeId(2);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            // Runs after the copy constructor, so the type id copied from the source config is
            // replaced by 2.
            adTypeId(2);
        }

        public Builder bannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        @Override
        public BannerAdConfig build() {
            return new BannerAdConfig(this);
        }
    }
}
