/*
 * Wraps an AdMob AdView as a banner ad of the SDK. The view is built in initAd, which the
 * constructor calls; it picks either the medium rectangle or an adaptive size and binds the SDK
 * placement id. AdMob callbacks are routed to the load, tracking and interaction listeners, and
 * the load outcome is reported only once. Paid events go to the shared value reporter.
 */
package com.dorroto.sdk.amberadsdk.admob.banner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AdMobBannerAd extends AmberBannerAdImpl {
  public final String TAG = AdMobBannerAd.class.getSimpleName();
  public AdView adView;

  public AdMobBannerAd(@NonNull final Context context,
                       @NonNull IAdController controller) {
    super(context, controller);
    initAd();
  }

  @Override
  public void onAdShowNotify() {

  }

  @Override
  public void destroyAd() {
    if (adView != null) {
      adView.destroy();
    }
    // Destroy is notified even when no view was ever created.
    notifyAdDestroy();
  }

  @Override
  public void loadAd() {

  }

  @Override
  public void initAd() {
    AmberAdLog.v(TAG + " initAd");
    // Any earlier view is destroyed first, so calling initAd again does not leave a second live
    // AdView.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    AdSize adSize;
    // 1003: medium rectangle banner
    if (bannerSize == 1003) {
      adSize = AdSize.MEDIUM_RECTANGLE;
    } else {
      adSize = Utils.getAdaptiveAdSize(AbstractAd.getAppContext());
    }
    adView = new AdView(AbstractAd.getAppContext());
    adView.setOnPaidEventListener(new OnPaidEventListener() {
      @Override
      public void onPaidEvent(AdValue adValue) {
        Utils.sendUserAdValue(AdMobBannerAd.this, adValue);
      }
    });
    adView.setAdSize(adSize);
    adView.setAdUnitId(mSdkPlacementId);
    AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdClicked() {
        mAdTrackListener.onAdClick(AdMobBannerAd.this);
      }

      @Override
      public void onAdClosed() {
        mInteractionListener.onAdClosed(AdMobBannerAd.this);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        // hasCallback is shared with onAdLoaded, so only the first of load success or failure is
        // reported to the load listener.
        if (!hasCallback) {
          hasCallback = true;
          mLoadListener.onAdLoadFailure(AdMobBannerAd.this, AdError.create(AdMobBannerAd.this, adError.getCode(), adError.getMessage()));
        }
      }

      @Override
      public void onAdImpression() {
        mAdTrackListener.onAdImpression(AdMobBannerAd.this);
        // Each impression also triggers the eCPM value send and an impression record for UAC3
        // events.
        EcpmUtil.trySendUserAdValue(AdMobBannerAd.this);
        UAC3EventManager.getInstance().tryAddAdImpressionInfo(AdMobBannerAd.this);
      }

      @Override
      public void onAdLoaded() {
        if (!hasCallback) {
          hasCallback = true;
          // The view is attached before the listeners run so they can display it; any later
          // onAdLoaded notifies nothing.
          setAdView(adView);
          mLoadListener.onAdLoadSuccess(AdMobBannerAd.this);
          mAdTrackListener.onAdLoadSuccess(AdMobBannerAd.this);
        }

      }

      @Override
      public void onAdOpened() {
        // Opening the ad counts as a click for the interaction listener, while onAdClicked reports
        // to the tracking listener.
        mInteractionListener.onAdClick(AdMobBannerAd.this);
      }
    });
  }
}
