/*
 * MoPub banner adapter around a Smaato BannerView. load checks the extras, builds the view with
 * its listener, publisher and ad space ids, auto reload, location updates and a size picked from
 * the requested width and height, then calls b(); AdListener turns the outcome into load success
 * or failure. onInvalidate takes the view off its parent and destroys it.
 */
package com.mopub.mediation.smaato;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.util.Views;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

@Keep
public class SmaatoBanner extends BaseAd {
    @Nullable
    public BannerView mBannerView;
    @Nullable
    public String mAdUnitId;

    public AdListener mAdListener;

    @Override
    public boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity, @NonNull final AdData adData) throws Exception {
        // Nothing to do.
        return false;
    }

    @Override
    public void load(@NonNull final Context context, @NonNull final AdData adData) throws Exception {
        if (SmaatoUtil.hasValidIds(adData)) {
            // Kept as text for getAdNetworkId, which returns an empty string until a load with
            // valid ids.
            mAdUnitId = String.valueOf(SmaatoUtil.getAdSpaceId(adData));
            mBannerView = new BannerView(context);
            mAdListener = new AdListener();
            mBannerView.e(mAdListener);
            mBannerView.getAdSettings().k(SmaatoUtil.getPublisherId(adData));
            mBannerView.getAdSettings().h(SmaatoUtil.getAdSpaceId(adData));
            mBannerView.setAutoReloadEnabled(true);
            mBannerView.setLocationUpdateEnabled(true);
            mBannerView.getAdSettings().i(calculateAdDimension(adData.getAdWidth(), adData.getAdHeight()));
            mBannerView.b();
        } else {
            // Missing or non-numeric ids fail at once and no view is created, so after a first
            // such load getAdView returns null.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public void onInvalidate() {
        Views.removeFromParent(mBannerView);

        // Destroy only if load built a view; g gets the listener only when one exists.
        if (mBannerView != null) {
            if (mAdListener != null) {
                mBannerView.g(mAdListener);
            }
            mBannerView.destroy();
        }
    }

    @Nullable
    @Override
    public View getAdView() {
        return mBannerView;
    }

    private AdDimension calculateAdDimension(final int adWidth, final int adHeight) {
        // Medium rectangle is chosen for any size at least 300 by 250, e.g. 300x250 or 336x280;
        // only exactly 320x50 gives DEFAULT; others such as 728x90 or 320x100 give NOT_SET.
        if (adWidth >= 300 && adHeight >= 250) {
            return AdDimension.MEDIUMRECTANGLE;
        } else if (adWidth == 320 && adHeight == 50) {
            return AdDimension.DEFAULT;
        }
        return AdDimension.NOT_SET;
    }

    public class AdListener implements AdListenerInterface {

        private AdListener() {}

        @Override
        public void onReceiveAd(final AdDownloaderInterface adDownloaderInterface, final ReceivedBannerInterface receivedBannerInterface) {
            // Any status but SUCCESS is a failure; the value of p() goes through toMoPubErrorCode,
            // where null becomes UNSPECIFIED.
            if (receivedBannerInterface.w() == BannerStatus.SUCCESS) {
                mLoadListener.onAdLoaded();
            } else {
                mLoadListener.onAdLoadFailed(SmaatoUtil.toMoPubErrorCode(receivedBannerInterface.p()));
            }
        }
    }
}
