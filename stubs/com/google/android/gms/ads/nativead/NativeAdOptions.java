package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' NativeAdOptions (outside code): where the AdChoices icon goes
 * and whether several images are asked for.
 */
public final class NativeAdOptions {

    private final int mAdChoicesPlacement;
    private final boolean mRequestMultipleImages;

    private NativeAdOptions(Builder builder) {
        mAdChoicesPlacement = builder.mAdChoicesPlacement;
        mRequestMultipleImages = builder.mRequestMultipleImages;
    }

    public static final class Builder {
        private int mAdChoicesPlacement;
        private boolean mRequestMultipleImages;

        public Builder setAdChoicesPlacement(int placement) {
            mAdChoicesPlacement = placement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            mRequestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
