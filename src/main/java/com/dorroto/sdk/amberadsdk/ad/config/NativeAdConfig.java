/*
 * Configuration for native ads of type 1 that adds an AmberViewBinder to the base fields.
 * newBuilder(BaseAdConfig) accepts only native or simple configs as a source and copies the binder
 * when the source has one.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.NativeAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class NativeAdConfig extends BaseAdConfig {

    @NonNull
    public final AmberViewBinder viewBinder;

    private NativeAdConfig(final Builder builder) {
        super(builder);
        viewBinder = builder.mViewBinder;
    }

    public static NativeAdConfig.Builder newBuilder() {
        return new NativeAdConfig.Builder();
    }

    public static NativeAdConfig.Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        final NativeAdConfig.Builder builder = new NativeAdConfig.Builder(baseAdConfig);
        // Example: a NativeAdConfig source keeps its binder, a SimpleAdConfig source leaves the
        // binder null, and a BannerAdConfig or any other type throws IllegalArgumentException.
        if (baseAdConfig instanceof NativeAdConfig) {
            builder.viewBinder(((NativeAdConfig) baseAdConfig).viewBinder);
        } else if (!(baseAdConfig instanceof SimpleAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", baseAdConfig));
        }
        return builder;
    }

    public NativeAdOptions getAdOptions() {
        // Unchecked cast; a null adOptions stays null, and another options class throws
        // ClassCastException.
        return (NativeAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, NativeAdConfig> {

        @NonNull
        public AmberViewBinder mViewBinder;

        public Builder() {
            adTypeId(1);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            // Runs after the copy constructor, so the source's type id is replaced by 1.
            adTypeId(1);
        }

        public NativeAdConfig.Builder viewBinder(AmberViewBinder amberViewBinder) {
            this.mViewBinder = amberViewBinder;
            return this;
        }

        @Override
        public NativeAdConfig build() {
            return new NativeAdConfig(this);
        }
    }
}
