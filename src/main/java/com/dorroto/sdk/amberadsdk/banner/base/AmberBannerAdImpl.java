package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.MultiAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper;

/**
 * Base of the networks' banners. The network's view (setAdView, once loaded) is handed out in a
 * wrapper that counts the impression: half of it in sight for a second calls onAdShowNotify.
 */
public abstract class AmberBannerAdImpl extends AbstractAd implements AmberBannerAd {

    /**
     * 1001 (320x50) or 1003 (300x250).
     */
    public final int bannerSize;

    @Nullable
    public View adView;
    @Nullable
    public View mWrapperView;
    @Nullable
    public AmberImpressionTracker mImpressionTracker;

    public AmberBannerAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        if (mAdConfig instanceof BannerAdConfig) {
            bannerSize = ((BannerAdConfig) mAdConfig).bannerSize;
        } else if (mAdConfig instanceof MultiAdConfig) {
            bannerSize = ((MultiAdConfig) mAdConfig).bannerSize;
        } else {
            bannerSize = 0;
        }
    }

    @Override
    public int getBannerSize() {
        return bannerSize;
    }

    public void setAdView(@Nullable View view) {
        adView = view;
        mWrapperView = null;
    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parentView) {
        if (adView == null) {
            return null;
        }
        if (mWrapperView == null) {
            mWrapperView = new AdViewWrapper(getAppContext(), null, 0, adView, this);
            mImpressionTracker = new AmberImpressionTracker(getAppContext());
            mImpressionTracker.addView(mWrapperView, new AmberImpressionInterface() {
                private boolean mRecorded;

                @Override
                public int getImpressionMinPercentageViewed() {
                    return 50;
                }

                @Override
                public int getImpressionMinTimeViewed() {
                    return 1000;
                }

                @Override
                public boolean isImpressionRecorded() {
                    return mRecorded;
                }

                @Override
                public void setImpressionRecorded() {
                    mRecorded = true;
                }

                @Override
                public void recordImpression(@NonNull View view) {
                    onAdShowNotify();
                }
            });
        }
        return mWrapperView;
    }

    /**
     * The banner was seen; networks that report their own impression override this.
     */
    public void onAdShowNotify() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdShow(this);
        }
    }

    @Override
    public void destroy() {
        if (mImpressionTracker != null) {
            mImpressionTracker.destroy();
            mImpressionTracker = null;
        }
        super.destroy();
    }
}
