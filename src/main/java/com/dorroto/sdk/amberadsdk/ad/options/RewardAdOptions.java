package com.dorroto.sdk.amberadsdk.ad.options;

/**
 * Options of a rewarded video request; it has none beyond the base yet.
 */
@SuppressWarnings("unused")
public class RewardAdOptions extends AbsAdOptions {

    public static final class Builder extends AbsAdOptions.Builder<Builder> {

        @Override
        public final RewardAdOptions build() {
            return new RewardAdOptions(this);
        }
    }

    private RewardAdOptions(Builder builder) {
        super(builder);
    }
}
