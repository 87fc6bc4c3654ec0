package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd (outside code): plain, a load is
 * answered with no fill and nothing is ever loaded or shown.
 */
public class InterstitialAd implements Ad {

    private final String mPlacementId;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder() {
            private InterstitialAdListener mListener;

            @Override
            public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
                mListener = listener;
                return this;
            }

            @Override
            public InterstitialAdLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public InterstitialLoadAdConfig build() {
                final InterstitialAdListener listener = mListener;
                return new InterstitialLoadAdConfig() {
                    @Override
                    public InterstitialAdListener getAdListener() {
                        return listener;
                    }
                };
            }
        };
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        NoFill.answer(this, config.getAdListener());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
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

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialAdLoadConfigBuilder withBid(String bid);

        InterstitialLoadAdConfig build();
    }

    public interface InterstitialLoadAdConfig {
        InterstitialAdListener getAdListener();
    }
}
