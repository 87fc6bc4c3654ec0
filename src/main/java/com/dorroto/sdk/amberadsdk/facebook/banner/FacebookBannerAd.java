/*
 * Wraps a Facebook AdView as a banner in the ad SDK. The constructor builds the view and a load
 * config whose listener turns Facebook events into the SDK's load, click and impression callbacks.
 * The shared hasCallback flag lets at most one of load success or load failure be reported. The
 * view is handed to the base class only after a successful load, and destroyAd releases it.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerAd extends AmberBannerAdImpl implements IAdTrackExt {
    public final String TAG = FacebookBannerAd.class.getSimpleName();
    public AdView adView;
    @NonNull
    public AdView.AdViewLoadConfigBuilder mAdLoadConfigBuilder;

    public FacebookBannerAd(@NonNull Context context, @NonNull IAdController controller) {
        super(context, controller);
        // initAd reads bannerSize and mSdkPlacementId, so both must hold their values once the
        // base constructor returns.
        initAd();
    }


    @Override
    public void loadAd() {
    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }
        notifyAdDestroy();
    }

    @Nullable
    @Override
    public AdTrackListenerImpl getAdTrackListenerImpl() {
        return mAdTrackListener;
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + " initAd");
        AdSize adSize;
        // Size code 1003 picks the 250-high rectangle; any other value falls back to the 50-high
        // banner.
        switch (bannerSize) {
            case 1003:
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            default:
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
        }

        // Destroys any earlier view, so repeated initAd calls leave only one alive.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Uses AbstractAd.getAppContext() rather than the constructor's context.
        adView = new AdView(AbstractAd.getAppContext(), mSdkPlacementId, adSize);
        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
        mAdLoadConfigBuilder = adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // hasCallback makes the first load result the only one reported, so a late error
                // after a load, or a second load event, is ignored.
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(FacebookBannerAd.this,
                            com.dorroto.sdk.amberadsdk.ad.error.AdError.create(FacebookBannerAd.this,
                                    adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    // The view is set on the base class before the listeners hear of success, so
                    // they can read it.
                    setAdView(adView);
                    mLoadListener.onAdLoadSuccess(FacebookBannerAd.this);
                    mAdTrackListener.onAdLoadSuccess(FacebookBannerAd.this);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Clicks are not guarded by hasCallback and are reported every time.
                mInteractionListener.onAdClick(FacebookBannerAd.this);
                mAdTrackListener.onAdClick(FacebookBannerAd.this);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Each impression is tracked, then passed on for ad-value and UAC3 reporting.
                mAdTrackListener.onAdImpression(FacebookBannerAd.this);
                EcpmUtil.trySendUserAdValue(FacebookBannerAd.this);
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(FacebookBannerAd.this);
            }
        });
    }
}
