package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's NativeAdBase (outside code): plain, a load is answered
 * with no fill, so it never has assets.
 */
public abstract class NativeAdBase implements Ad {

    private final String mPlacementId;
    private boolean mDestroyed;

    public NativeAdBase(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder() {
            private NativeAdListener mListener;

            @Override
            public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
                mListener = listener;
                return this;
            }

            @Override
            public NativeAdLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public NativeLoadAdConfig build() {
                final NativeAdListener listener = mListener;
                return new NativeLoadAdConfig() {
                    @Override
                    public NativeAdListener getAdListener() {
                        return listener;
                    }
                };
            }
        };
    }

    public void loadAd(NativeLoadAdConfig config) {
        NoFill.answer(this, config.getAdListener());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void unregisterView() {
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }

    public static class Image {
        private final String mUrl;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeAdLoadConfigBuilder withBid(String bid);

        NativeLoadAdConfig build();
    }

    public interface NativeLoadAdConfig {
        NativeAdListener getAdListener();
    }
}
