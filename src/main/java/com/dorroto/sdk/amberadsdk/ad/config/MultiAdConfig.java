/*
 * Configuration for ad type 5 that carries both a native view binder and a banner size, so it can
 * be derived from a native, a banner or another multi config. newBuilder(BaseAdConfig) copies the
 * common fields, converts the options through MultiAdOptions.fromAdOptions and then takes
 * whichever extra fields the source type has.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class MultiAdConfig extends BaseAdConfig {

    @NonNull
    public final AmberViewBinder viewBinder;
    public final int bannerSize;

    private MultiAdConfig(final Builder builder) {
        super(builder);
        // Either value keeps its default, null or 0, when the source config did not supply it.
        viewBinder = builder.mViewBinder;
        bannerSize = builder.mBannerSize;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(@NonNull final BaseAdConfig baseAdConfig) {
        final Builder builder = new Builder(baseAdConfig);
        // The conversion runs before the type checks, so the options of every source type pass
        // through it, SimpleAdConfig included.
        builder.adOptions(MultiAdOptions.fromAdOptions(baseAdConfig.adOptions));
        // Example: a native source gives a binder and bannerSize 0, a banner source gives a size
        // and a null binder, a multi source keeps both, and any other type sets neither without
        // throwing.
        if (baseAdConfig instanceof NativeAdConfig) {
            builder.viewBinder(((NativeAdConfig) baseAdConfig).viewBinder);
        } else if (baseAdConfig instanceof BannerAdConfig) {
            builder.bannerSize(((BannerAdConfig) baseAdConfig).bannerSize);
        } else if (baseAdConfig instanceof MultiAdConfig) {
            builder.viewBinder(((MultiAdConfig) baseAdConfig).viewBinder);
            builder.bannerSize(((MultiAdConfig) baseAdConfig).bannerSize);
        }
        return builder;
    }

    public MultiAdOptions getAdOptions() {
        // Unchecked cast; options of another class throw ClassCastException.
        return (MultiAdOptions) adOptions;
    }

    public static final class Builder extends
            BaseAdConfig.Builder<Builder, MultiAdConfig> {

        @NonNull
        public AmberViewBinder mViewBinder;
        public int mBannerSize;

        public Builder() {
            adTypeId(5);
        }

        public Builder(@NonNull final BaseAdConfig baseAdConfig) {
            super(baseAdConfig);
            // Replaces the type id copied from the source with 5.
            adTypeId(5);
        }

        public Builder viewBinder(AmberViewBinder amberViewBinder) {
            this.mViewBinder = amberViewBinder;
            return this;
        }

        public Builder bannerSize(int bannerSize) {
            this.mBannerSize = bannerSize;
            return this;
        }

        @Override
        public MultiAdConfig build() {
            return new MultiAdConfig(this);
        }
    }
}
