/*
 * Wraps a TTAdSdk full-screen video ad as an SDK interstitial. The class is both the load listener
 * and the interaction listener it registers on the loaded ad. initAd, run from the constructor,
 * only creates the TTAdNative, and loadAd is empty. Through hasCallback the first load outcome
 * wins, error or loaded ad. Only a winning load stores the ad and sets mIsAdLoaded, while show,
 * click and close are forwarded each time.
 */
package com.dorroto.sdk.amberadsdk.tt_international.intertitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTInternationalInterstitialAd extends AmberInterstitialAdImpl
        implements TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        IResourceReference {

    public TTAdNative mTTAdNative;
    /**
     * Captured once at construction from getActivity(). realShowAd shows the ad in this activity,
     * not in the one passed to it.
     */
    public final Activity mActivity;
    public boolean mIsAdLoaded = false;
    public TTFullScreenVideoAd mInterstitialAd;

    public TTInternationalInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        mActivity = getActivity();
        initAd();
    }

    @Override
    public void destroyAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(AbstractAd.getAppContext());
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        // Needs a prior winning onFullScreenVideoAdLoad, because mInterstitialAd is null until
        // then.
        mInterstitialAd.showFullScreenVideoAd(mActivity);
    }

    @Override
    public boolean isAdLoad() {
        return mIsAdLoaded;
    }

    @Override
    public void onError(int code, String msg) {
        // Reports the library's error code and message only if no load outcome has been reported
        // yet. Later errors are dropped.
        if (!hasCallback) {
            hasCallback = true;
            mLoadListener.onAdLoadFailure(this, AdError.create(this, code, msg));
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The ad is kept, and the listener wired, only on the first outcome.
        if (!hasCallback) {
            hasCallback = true;
            this.mIsAdLoaded = true;
            // Registering this object routes the ad's show, bar-click and close events to
            // onAdShow, onAdVideoBarClick and onAdClose below.
            ad.setFullScreenVideoAdInteractionListener(this);
            mInterstitialAd = ad;
            mLoadListener.onAdLoadSuccess(this);
        }
    }

    /**
     * Caching, completion and skip events are received but not forwarded.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onAdShow() {
        mInteractionListener.onAdShow(this);
    }

    @Override
    public void onAdVideoBarClick() {
        mInteractionListener.onAdClick(this);
    }

    @Override
    public void onAdClose() {
        mInteractionListener.onAdClosed(this);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
