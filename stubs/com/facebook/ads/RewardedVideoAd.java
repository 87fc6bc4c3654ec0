package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAd (outside code): plain, a load is
 * answered with no fill.
 */
public class RewardedVideoAd implements Ad {

    private final String mPlacementId;
    private boolean mDestroyed;

    public RewardedVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder() {
            private RewardedVideoAdListener mListener;

            @Override
            public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
                mListener = listener;
                return this;
            }

            @Override
            public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public RewardedVideoLoadAdConfig build() {
                final RewardedVideoAdListener listener = mListener;
                return new RewardedVideoLoadAdConfig() {
                    @Override
                    public RewardedVideoAdListener getAdListener() {
                        return listener;
                    }
                };
            }
        };
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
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

    public interface RewardedVideoAdLoadConfigBuilder {
        RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener);

        RewardedVideoAdLoadConfigBuilder withBid(String bid);

        RewardedVideoLoadAdConfig build();
    }

    public interface RewardedVideoLoadAdConfig {
        RewardedVideoAdListener getAdListener();
    }
}
