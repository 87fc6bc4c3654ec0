/*
 * Common ad configuration holding ids for the app and placement on both the amber side and the ad
 * platform side, plus step, load method, type and platform ids, an ecpm value, options and
 * free-form extras. Every field is final and is filled from a Builder. The builder's generic self
 * type T lets each fluent setter return the concrete subclass builder, and F fixes what build()
 * returns. Subclass builders can also start from an existing config through the copy constructor,
 * which is how one config type is converted into another.
 */
package com.dorroto.sdk.amberadsdk.ad.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AdConfigBuilder;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

public class BaseAdConfig {
    public final String configId;
    public final int adStep;
    public final int adLoadMethod;
    public final int adTypeId;
    public final int adPlatformId;

    @NonNull
    public final String amberAppId;//每个广告位APPID
    @NonNull
    public final String amberPlacementId;

    @NonNull
    public final String sdkAppId;//广告平台APPID
    @NonNull
    public final String sdkPlacementId;

    public final double ecpm;
    @Nullable
    public final AbsAdOptions adOptions;
    @Nullable
    public final Object extras;

    /**
     * Copies every builder field as is with no checks, so any value never set keeps its Java
     * default: null, 0 or 0.0.
     */
    public BaseAdConfig(final Builder builder) {
        this.configId = builder.configId;
        this.adStep = builder.adStep;
        this.adLoadMethod = builder.adLoadMethod;
        this.adTypeId = builder.adTypeId;
        this.adPlatformId = builder.adPlatformId;

        this.amberAppId = builder.amberAppId;
        this.amberPlacementId = builder.amberPlacementId;

        this.sdkAppId = builder.sdkAppId;
        this.sdkPlacementId = builder.sdkPlacementId;

        this.ecpm = builder.ecpm;
        this.adOptions = builder.adOptions;
        this.extras = builder.extras;
    }


    /**
     * T is the concrete builder returned by each setter, for example BannerAdConfig.Builder; F is
     * the config type its build() produces.
     */
    public abstract static class Builder<T, F extends BaseAdConfig> implements
            AdConfigBuilder<T> {

        public String configId;
        public int adStep;
        public int adLoadMethod;
        public int adTypeId;
        public int adPlatformId;

        @NonNull
        public String amberAppId;
        @NonNull
        public String amberPlacementId;
        @NonNull
        public String sdkAppId;
        @NonNull
        public String sdkPlacementId;

        public double ecpm;
        public AbsAdOptions adOptions;
        public Object extras;

        /**
         * Leaves every field at its default; subclass builders set adTypeId in their own
         * constructors.
         */
        public Builder() {
        }

        /**
         * Starts from all field values of an existing config, which subclass constructors then
         * partly override, for example with their own adTypeId. adOptions and extras are shared by
         * reference with the source, not duplicated.
         */
        public Builder(@NonNull BaseAdConfig baseAdConfig) {
            this.configId = baseAdConfig.configId;
            this.adStep = baseAdConfig.adStep;
            this.adLoadMethod = baseAdConfig.adLoadMethod;
            this.adTypeId = baseAdConfig.adTypeId;
            this.adPlatformId = baseAdConfig.adPlatformId;

            this.amberAppId = baseAdConfig.amberAppId;
            this.amberPlacementId = baseAdConfig.amberPlacementId;
            this.sdkAppId = baseAdConfig.sdkAppId;
            this.sdkPlacementId = baseAdConfig.sdkPlacementId;
            this.ecpm = baseAdConfig.ecpm;
            this.adOptions = baseAdConfig.adOptions;
            this.extras = baseAdConfig.extras;
        }

        @Override
        public final T configId(String configId) {
            this.configId = configId;
            // This unchecked cast holds only when a subclass passes its own type as T, as each
            // config builder here does.
            return (T) this;
        }

        @Override
        public final T adStep(int adStep) {
            this.adStep = adStep;
            return (T) this;
        }

        @Override
        public final T adLoadMethod(int adLoadMethod) {
            this.adLoadMethod = adLoadMethod;
            return (T) this;
        }

        @Override
        public final T adTypeId(int adTypeId) {
            this.adTypeId = adTypeId;
            return (T) this;
        }

        @Override
        public final T adPlatformId(int adPlatformId) {
            this.adPlatformId = adPlatformId;
            return (T) this;
        }

        @Override
        public final T amberAppId(String amberAppId) {
            this.amberAppId = amberAppId;
            return (T) this;
        }

        @Override
        public final T amberPlacementId(String amberPlacementId) {
            this.amberPlacementId = amberPlacementId;
            return (T) this;
        }

        @Override
        public final T sdkAppId(String sdkAppId) {
            this.sdkAppId = sdkAppId;
            return (T) this;
        }

        @Override
        public final T sdkPlacementId(String sdkPlacementId) {
            this.sdkPlacementId = sdkPlacementId;
            return (T) this;
        }

        @Override
        public final T ecpm(double ecpm) {
            this.ecpm = ecpm;
            return (T) this;
        }

        /**
         * Unlike the other setters this one is not final, so a subclass builder may override it.
         */
        @Override
        public T adOptions(AbsAdOptions adOptions) {
            this.adOptions = adOptions;
            return (T) this;
        }

        @Override
        public final T extras(Object extras) {
            this.extras = extras;
            return (T) this;
        }

        /**
         * Each subclass passes this builder to its private config constructor and returns its own
         * config type.
         */
        public abstract F build();
    }
}
