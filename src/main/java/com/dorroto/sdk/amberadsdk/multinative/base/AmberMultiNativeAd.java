package com.dorroto.sdk.amberadsdk.multinative.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;

/**
 * The ad a multi placement hands out: whichever native, banner or interstitial ad of its chain
 * filled (the inner ad), shown through one view.
 */
public class AmberMultiNativeAd extends AbstractAd implements IMultiAd {

    @Nullable
    public IAd mInnerAd;

    public AmberMultiNativeAd(@NonNull Context context, @NonNull IAdController ownerController) {
        super(context, ownerController);
    }

    @Nullable
    public IAd getInnerAd() {
        return mInnerAd;
    }

    public void setInnerAd(@Nullable IAd innerAd) {
        mInnerAd = innerAd;
    }

    public boolean isEmpty() {
        return getInnerAd() == null;
    }

    public boolean isNative() {
        return getInnerAd() instanceof AmberNativeAd;
    }

    public boolean isBanner() {
        return getInnerAd() instanceof AmberBannerAd;
    }

    public boolean isInterstitial() {
        return getInnerAd() instanceof AmberInterstitialAd;
    }

    public boolean isCombine() {
        return false;
    }

    @Nullable
    public AmberNativeAd getAmberNativeAd() {
        return isNative() ? (AmberNativeAd) getInnerAd() : null;
    }

    @Nullable
    public AmberBannerAd getAmberBannerAd() {
        return isBanner() ? (AmberBannerAd) getInnerAd() : null;
    }

    @Nullable
    public AmberInterstitialAd getAmberInterstitialAd() {
        return isInterstitial() ? (AmberInterstitialAd) getInnerAd() : null;
    }

    /**
     * The inner native or banner ad's view; an interstitial has none.
     */
    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup parentView) {
        IAd innerAd = getInnerAd();
        return innerAd instanceof IViewAd ? ((IViewAd) innerAd).getAdView(parentView) : null;
    }

    @Override
    public void initAd() {
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroyAd() {
        if (mInnerAd != null) {
            mInnerAd.destroy();
        }
        notifyAdDestroy();
    }
}
