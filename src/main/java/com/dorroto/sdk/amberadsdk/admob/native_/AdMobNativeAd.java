/*
 * Drives an AdMob native ad through the SDK's native base class. initAd builds an AdLoader: its
 * native-ad callback copies the ad's text and image URLs into the base fields, wraps the ad in a
 * NativeAdSourceCompat and reports the first load result, and its AdListener maps clicks,
 * impressions and failures to SDK listeners. Rendering and impression tracking are delegated to an
 * AdMobAdvancedRender built from the config's view binder. When refresh is enabled, prepare
 * schedules mRefreshRunnable on a shared ticker handler, and a later loaded ad replaces the source
 * and is re-rendered into the saved adView.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.renrafen.lib.ticker.TimeTickerManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

public class AdMobNativeAd extends AmberNativeAdImpl {

    public final String TAG = "Admob advanced：";

    /**
     * Last view passed to renderAdView; a refreshed ad is rendered and prepared into it again.
     */
    public View adView = null;

    @Nullable
    public AdMobAdvancedRender admobAdvancedRender;

    @Nullable
    public AdLoader mAdLoader;

    /**
     * 用于更新广告信息
     */
    @Nullable
    public NativeAdSourceCompat mNativeAdSource;

    /**
     * Posted by startRefresh after the refresh interval and removed in destroyAd.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            AdMobNativeAd ad = AdMobNativeAd.this;
            PinkiePie.DianePie();
        }
    };

    public AdMobNativeAd(@NonNull Context context, @NonNull IAdController iAdController) {
        super(context, iAdController);

        admobAdvancedRender = new AdMobAdvancedRender(mNativeAdConfig.viewBinder, iAdController);

        initAd();
    }


    private void onAdLoaded(NativeAd ad) {
        transformSource(ad);

        // Cleared for every loaded ad, so startRefresh may schedule again.
        onRefresh = false;

        if (ad == null) {
            return;
        }

        // The first ad creates the source and reports success once. A later ad only replaces the
        // source while refresh is on, destroying the old source first and then re-rendering and
        // re-preparing adView.
        if (mNativeAdSource == null) {
            mNativeAdSource = NativeAdSourceCompat.Companion.createBySource(ad);

            // hasCallback is shared with onAdFailedToLoad, so only the first load outcome reaches
            // mLoadListener.
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadSuccess(this);
                mAdTrackListener.onAdLoadSuccess(this);
            }
        } else if (startRefresh) {
            mNativeAdSource.destroy();
            mNativeAdSource = NativeAdSourceCompat.Companion.createBySource(ad);
            AmberAdLog.i(TAG + "onRefresh");
            renderAdView(adView);
            prepare(adView);
        }
    }

    private void transformSource(NativeAd ad) {
        setTitle(ad.getHeadline());
        setDescription(ad.getBody());

        // Only the first image is used; initAd requests a single image.
        if (ad.getImages() != null && ad.getImages().size() > 0
                && ad.getImages().get(0) != null) {
            setMainImageUrl(ad.getImages().get(0).getUri().toString());
        }

        if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
            setIconImageUrl(ad.getIcon().getUri().toString());
        }

        setCallToAction(ad.getCallToAction());
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup parent) {
        AmberAdLog.v(TAG + "createAdView");
        return admobAdvancedRender == null ? null : admobAdvancedRender.createAdView(getAppContext(), parent);
    }

    @Override
    public void destroyAd() {
        // The pending refresh is cancelled before the source is destroyed, so no refresh stays
        // scheduled after destroy.
        TimeTickerManager.AbsTimeTickerRunnable.h.removeCallbacks(mRefreshRunnable);
        if (mNativeAdSource != null) {
            mNativeAdSource.destroy();
        }

        notifyAdDestroy();
    }

    @Nullable
    public NativeAdSourceCompat getNativeAdSource() {
        return mNativeAdSource;
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        AdLoader.Builder builder = new AdLoader.Builder(getAppContext(), mSdkPlacementId);
        builder.forNativeAd(nativeAd -> {
            //onCallback成功
            onAdLoaded(nativeAd);
            if (nativeAd != null) {
                // The paid-event listener is attached after onAdLoaded has handled the ad, and
                // value reports are attributed to this wrapper.
                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        Utils.sendUserAdValue(AdMobNativeAd.this, adValue);
                    }
                });
            }
        });

        mAdLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                mAdTrackListener.onAdClick(AdMobNativeAd.this);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Cleared on failure too, so a failed refresh does not block a later startRefresh.
                onRefresh = false;

                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(AdMobNativeAd.this,
                            com.dorroto.sdk.amberadsdk.ad.error.AdError.create(AdMobNativeAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                mAdTrackListener.onAdImpression(AdMobNativeAd.this);
                EcpmUtil.trySendUserAdValue(AdMobNativeAd.this);
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(AdMobNativeAd.this);
            }

            @Override
            public void onAdOpened() {
                // AdMob's opened event is reported as the interaction listener's click, while
                // onAdClicked reaches only the tracking listener.
                mInteractionListener.onAdClick(AdMobNativeAd.this);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                .setRequestMultipleImages(false)
                .build()).build();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void prepare(@Nullable View container) {
        prepare(container, null);
    }

    @Override
    public void prepare(@Nullable View container, @Nullable List<View> clickViews) {
        //通知view层发出上报
        AmberAdLog.v(TAG + "prepare");
        if (admobAdvancedRender != null) {
            admobAdvancedRender.prepare(container,clickViews,this);

            // Each prepare with refresh enabled schedules the next refresh. onAdLoaded calls
            // prepare after a refresh, which keeps the cycle going.
            if (startRefresh) {
                startRefresh(refreshInterval);
            }
        }
    }

    @Nullable
    @Override
    public AmberNativeViewHolder renderAdView(@Nullable View adView) {
        AmberAdLog.v(TAG + "renderAdView");
        // Stored before rendering, so a refresh can reuse the view even when no renderer exists.
        this.adView = adView;
        return admobAdvancedRender == null ? null : admobAdvancedRender.renderAdView(adView, this);
    }

    @Override
    public void setViewBinder(AmberViewBinder binder) {
        if (admobAdvancedRender != null && binder != null) {
            admobAdvancedRender.setViewBinder(binder);
        }
    }

    @Override
    public void startRefresh(final long refreshTime) {
        // Intervals under 10000 ms are ignored, as is a call while onRefresh is set. For example,
        // 5000 schedules nothing, while 30000 posts the runnable to run 30000 ms later.
        if (onRefresh || refreshTime < 10000) {
            return;
        }

        super.startRefresh(refreshTime);

        TimeTickerManager.AbsTimeTickerRunnable.h.postDelayed(mRefreshRunnable, refreshTime);
    }
}
