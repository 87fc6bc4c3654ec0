/*
 * Receives AdMob interstitial load results for one AdMobInterstitialAd owner and turns them into
 * the owner's SDK listener events. Load success and load failure share the owner's hasCallback
 * flag, so only the first result of either kind is reported. On success the ad is stored on the
 * owner, and paid-event and full-screen callbacks are attached to it before the load listeners
 * fire.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.admob.Utils;
import com.dorroto.sdk.amberadsdk.admob.utils.AdMobClickMonitor;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {

    private final AdMobInterstitialAd owner;

    public AdMobInterstitialLoadCallback(AdMobInterstitialAd owner) {
        this.owner = owner;
    }


    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // Once any result has been reported, later results are dropped, so one owner never reports
        // both success and failure.
        if (!owner.hasCallback) {
            owner.hasCallback = true;

            owner.mInterstitialAd = interstitialAd;
            owner.mInterstitialAd.setOnPaidEventListener(
                    new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Utils.sendUserAdValue(owner, adValue);
                        }
                    });

            // Attached before onAdLoadSuccess fires, so a show started from that listener already
            // has its show, click, impression and dismiss events wired.
            owner.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                private AdMobClickMonitor mAdMobClickMonitor = null;

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    owner.mInteractionListener.onAdFailedToShow(owner,
                            com.dorroto.sdk.amberadsdk.ad.error.AdError.create(owner, adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // One click monitor per shown ad; a repeated show callback reuses it instead
                    // of creating a second monitor.
                    if (mAdMobClickMonitor == null) {
                        mAdMobClickMonitor = new AdMobClickMonitor(() -> onAdClicked());
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    owner.mInteractionListener.onAdClosed(owner);
                    // Still null if the ad was dismissed without onAdShowedFullScreenContent
                    // having run.
                    if (mAdMobClickMonitor != null) {
                        mAdMobClickMonitor.recycle();
                    }
                }

                // Not an AdMob override; the click monitor created on show invokes it, and it
                // reports the click to both the interaction and tracking listeners.
                public void onAdClicked() {
                    owner.mInteractionListener.onAdClick(owner);
                    owner.mAdTrackListener.onAdClick(owner);
                }

                @Override
                public void onAdImpression() {
                    // An impression reports the show, records tracking, then gives the value and
                    // impression helpers a chance to send data for this owner.
                    owner.mInteractionListener.onAdShow(owner);
                    owner.mAdTrackListener.onAdImpression(owner);
                    EcpmUtil.trySendUserAdValue(owner);
                    UAC3EventManager.getInstance().tryAddAdImpressionInfo(owner);
                }
            });

            owner.mLoadListener.onAdLoadSuccess(owner);
            owner.mAdTrackListener.onAdLoadSuccess(owner);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (!owner.hasCallback) {
            owner.hasCallback = true;

            owner.mLoadListener.onAdLoadFailure
                    (owner, com.dorroto.sdk.amberadsdk.ad.error.AdError.create(owner, loadAdError.getCode(), loadAdError.getMessage()));
        }
    }
}
