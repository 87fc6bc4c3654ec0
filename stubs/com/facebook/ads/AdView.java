package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for Facebook Audience Network's banner AdView (outside code): plain, a load is
 * answered with no fill.
 */
public class AdView extends RelativeLayout implements Ad {

    private final String mPlacementId;
    private boolean mDestroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder() {
            private AdListener mListener;

            @Override
            public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
                mListener = listener;
                return this;
            }

            @Override
            public AdViewLoadConfigBuilder withBid(String bid) {
                return this;
            }

            @Override
            public AdViewLoadConfig build() {
                final AdListener listener = mListener;
                return new AdViewLoadConfig() {
                    @Override
                    public AdListener getAdListener() {
                        return listener;
                    }
                };
            }
        };
    }

    public void loadAd(AdViewLoadConfig config) {
        NoFill.answer(this, config.getAdListener());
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

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener listener);

        AdViewLoadConfigBuilder withBid(String bid);

        AdViewLoadConfig build();
    }

    public interface AdViewLoadConfig {
        AdListener getAdListener();
    }
}
