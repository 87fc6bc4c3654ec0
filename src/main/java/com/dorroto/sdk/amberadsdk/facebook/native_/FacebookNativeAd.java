/*
 * Adapts a Facebook Audience Network native ad to the SDK's native ad base class and serves as its
 * own platform listener. initAd creates a new NativeAd and load config. FacebookAdRender draws the
 * ad and registers its views, using the actionButton, mediaView and adIconView that the renderer
 * stores back here. The first successful load is reported once, while later loads triggered by the
 * refresh timer re-render into the saved adView and adViews. Refreshes are posted to
 * TimeTickerManager's shared handler and cancelled in destroyAd.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.renrafen.lib.ticker.TimeTickerManager;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.List;

public class FacebookNativeAd extends AmberNativeAdImpl implements NativeAdListener, IAdTrackExt {

    public final String PLATFORM_NAME = "facebook：";

    @Nullable
    public NativeAd mNativeAd;
    @NonNull
    public NativeAdBase.NativeAdLoadConfigBuilder mAdLoadConfigBuilder;
    @Nullable
    public FacebookAdRender mAdRender;

    public View actionButton;
    public MediaView mediaView;
    public MediaView adIconView;

    /**
     * False until the first successful load; after that, every load is handled as a refresh rather
     * than as a new load result.
     */
    public boolean isRefresh = false;

    /**
     * Saved by renderAdView, with adViews saved by prepare, so a refresh can redraw into the same
     * view and click list.
     */
    public View adView = null;
    public List<View> adViews = null;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Replaces mNativeAd and its load config, so each refresh starts from a new platform
            // ad with this object still as listener.
            initAd();
            PinkiePie.DianePie();
        }
    };

    public FacebookNativeAd(@NonNull Context context, @NonNull IAdController ctr) {
        super(context, ctr);

        // The renderer takes the config's binder and the inherited interaction listener; initAd
        // then runs, so mNativeAd is set once construction ends.
        mAdRender = new FacebookAdRender(mNativeAdConfig.viewBinder, mInteractionListener);
        initAd();
    }

    private void loadAd(String requestId) {}

    @Override
    public void loadAd() {}

    public void loadAdWithBid(String response) {}

    @Override
    public void initAd() {
        AmberAdLog.v(PLATFORM_NAME + "initAd");
        AmberAdLog.i(PLATFORM_NAME + "placementId = " + mSdkPlacementId);
        mNativeAd = new NativeAd(AbstractAd.getAppContext(), mSdkPlacementId);

        mAdLoadConfigBuilder = mNativeAd.buildLoadAdConfig().withAdListener(this);
    }

    @Override
    public void destroyAd() {
        // Drops any pending refresh, so the runnable cannot recreate the ad after it is destroyed.
        TimeTickerManager.AbsTimeTickerRunnable.h.removeCallbacks(mRefreshRunnable);
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        notifyAdDestroy();
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup root) {
        AmberAdLog.v(PLATFORM_NAME + "createAdView");
        return mAdRender == null ? null : mAdRender.createAdView(AbstractAd.getAppContext(), root);
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView) {
        AmberAdLog.v(PLATFORM_NAME + "renderAdView");
        this.adView = adView;
        return mAdRender == null ? null : mAdRender.renderAdView(adView, this);
    }

    @Override
    public void prepare(@Nullable View adView) {
        prepare(adView, null);
    }

    @Override
    public void prepare(@Nullable View adView, @Nullable List<View> clicks) {
        // The click list is saved even when null, so a later refresh repeats the same choice of
        // click views.
        AmberAdLog.v(PLATFORM_NAME + "prepare");
        //保存参数。刷新广告时使用
        this.adViews = clicks;
        if (mAdRender != null) {
            if (clicks == null) {
                mAdRender.prepare(adView, this);
            } else {
                mAdRender.prepare(adView, clicks, this);
            }

            // Asks for the next refresh after each prepare while startRefresh is set, including
            // the prepare run from onAdLoaded during a refresh, so refreshes can repeat.
            if(startRefresh){
                startRefresh(refreshInterval);
            }
        }
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
        if (mAdRender != null && viewBinder != null) {
            mAdRender.setViewBinder(viewBinder);
        }
    }

    private void transformSource(NativeAd nativeAd) {
        if(nativeAd == null){
            return;
        }

        // Copies the platform's text and image URLs into the base ad's fields; image URLs are set
        // only when the image exists.
        setTitle(nativeAd.getAdvertiserName());
        setDescription(nativeAd.getAdBodyText());

        if (nativeAd.getAdCoverImage() != null) {
            setMainImageUrl(nativeAd.getAdCoverImage().getUrl());
        }

        if (nativeAd.getAdIcon() != null) {
            setIconImageUrl(nativeAd.getAdIcon().getUrl());
        }

        setCallToAction(nativeAd.getAdCallToAction());
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Clearing onRefresh lets startRefresh schedule again after a failed load.
        onRefresh = false;
        if (!hasCallback) {
            hasCallback = true;
            // A null platform error becomes code -1 with an empty message.
            com.dorroto.sdk.amberadsdk.ad.error.AdError error = com.dorroto.sdk.amberadsdk.ad.error.AdError.create(this, adError == null ? -1 : adError.getErrorCode(), adError == null ? "" : adError.getErrorMessage());
            mLoadListener.onAdLoadFailure(this, error);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onRefresh = false;

        if (mNativeAd == null) {
            return;
        }
        transformSource(mNativeAd);

        // On a refresh the load listener is not called again; the new content is drawn only while
        // refreshing is still enabled.
        if (isRefresh) {
            if (startRefresh) {//刷新广告
                AmberAdLog.v(PLATFORM_NAME + "onRefresh");
                //只需 renderAdView 和调用 prepare 就可以自动刷新广告了
                renderAdView(adView);
                prepare(adView, adViews);
            }
            return;
        }

        isRefresh = true;
        // hasCallback keeps a success from being reported after an earlier error or success.
        if (!hasCallback) {
            hasCallback = true;
            mLoadListener.onAdLoadSuccess(this);
            mAdTrackListener.onAdLoadSuccess(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        mInteractionListener.onAdClick(this);
        mAdTrackListener.onAdClick(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // onAdShow is not sent here; the renderer's impression tracker sends it.
        mAdTrackListener.onAdImpression(this);

        //通知广告收益
        EcpmUtil.trySendUserAdValue(this);

        //通知UAC3广告收益
        UAC3EventManager.getInstance().tryAddAdImpressionInfo(this);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    public View getActionButton() {
        return actionButton;
    }

    public void setActionButton(View actionButton) {
        this.actionButton = actionButton;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(MediaView adIconView) {
        this.adIconView = adIconView;
    }

    @Nullable
    @Override
    public AdTrackListenerImpl getAdTrackListenerImpl() {
        return mAdTrackListener;
    }

    @Nullable
    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    @Override
    public void startRefresh(long refreshInterval) {
        // Requests are ignored while onRefresh is set or when the interval is under 10000 ms; for
        // example, 5000 does nothing, while 30000 posts the runnable to run after 30 seconds.
        if(onRefresh || refreshInterval < 10000){
            return;
        }
        super.startRefresh(refreshInterval);

        TimeTickerManager.AbsTimeTickerRunnable.h.postDelayed(mRefreshRunnable, refreshInterval);
    }
}
