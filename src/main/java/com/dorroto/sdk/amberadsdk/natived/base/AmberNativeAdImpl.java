package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.view.AdViewWrapper;

import java.util.List;

/**
 * Base of the networks' native ads. The view is made once: the network's layout from the app's
 * binder, wrapped for impression tracking, filled (renderAdView) and prepared (clicks,
 * impression). A native ad may reload itself every refreshInterval ms while startRefresh is set.
 */
public abstract class AmberNativeAdImpl extends BaseNativeAd implements AmberNativeAd {

    public final NativeAdConfig mNativeAdConfig;
    @Nullable
    public AmberViewBinder mViewBinder;

    /**
     * Refreshing is on for this ad; each refresh waits refreshInterval ms.
     */
    public boolean startRefresh;
    public long refreshInterval;
    /**
     * A refresh is scheduled and its load has not come back yet.
     */
    public boolean onRefresh;

    @Nullable
    public View mAdView;

    public AmberNativeAdImpl(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
        mNativeAdConfig = mAdConfig instanceof NativeAdConfig ? (NativeAdConfig) mAdConfig : null;
        mViewBinder = mNativeAdConfig == null ? null : mNativeAdConfig.viewBinder;
    }

    @Nullable
    public abstract View createAdView(@Nullable ViewGroup parentView);

    @Nullable
    public abstract AmberNativeViewHolder renderAdView(@Nullable View adView);

    public abstract void prepare(@Nullable View adView);

    public abstract void prepare(@Nullable View adView, @Nullable List<View> clickableViews);

    public abstract void setViewBinder(AmberViewBinder viewBinder);

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parentView) {
        if (mAdView == null) {
            View view = createAdView(parentView);
            if (view == null) {
                return null;
            }
            if (!(view instanceof AdViewWrapper)) {
                view = new AdViewWrapper(getAppContext(), null, 0, view, this);
            }
            mAdView = view;
            renderAdView(view);
            prepare(view);
        }
        return mAdView;
    }

    public boolean isRefreshAd() {
        return startRefresh;
    }

    /**
     * Marks a refresh as scheduled; the network's ad then reloads after refreshTime ms.
     */
    public void startRefresh(long refreshTime) {
        refreshInterval = refreshTime;
        onRefresh = true;
    }
}
