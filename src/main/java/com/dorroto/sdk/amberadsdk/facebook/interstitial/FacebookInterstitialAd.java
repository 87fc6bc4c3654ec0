/*
 * Adapts a Facebook Audience Network interstitial to the SDK's interstitial base class. The
 * constructor calls initAd, which creates the platform ad for the placement ID. initAd also builds
 * a load config whose listener turns platform callbacks into SDK load, interaction and tracking
 * events. The load outcome is reported once, through the inherited hasCallback flag. Impressions
 * also report ad value through EcpmUtil and UAC3EventManager, and destroyAd releases the platform
 * ad before notifying destruction.
 */
package com.dorroto.sdk.amberadsdk.facebook.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;
import com.dorroto.sdk.amberadsdk.track.IAdTrackExt;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAd extends AmberInterstitialAdImpl implements IAdTrackExt {

    public static final String TAG = "FacebookInterstitialAd：";

    public InterstitialAd interstitialAd;
    /**
     * Load configuration that carries the listener; initAd rebuilds it together with
     * interstitialAd, so it belongs to the current platform ad.
     */
    @NonNull
    public InterstitialAd.InterstitialAdLoadConfigBuilder mAdLoadConfigBuilder;

    public FacebookInterstitialAd(@NonNull Context context,
                           @NonNull IAdController ctr) {
        super(context, ctr);
        initAd();
    }

    private void loadAd(String requestId) {}

    @Override
    public void loadAd() {}

    public void loadAdWithBid(String response) {}

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // Built with the application context rather than the constructor's context, using
        // mSdkPlacementId as it stands during construction.
        interstitialAd = new InterstitialAd(AbstractAd.getAppContext(), mSdkPlacementId);
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);

        mAdLoadConfigBuilder = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the only close signal; the displayed callback does nothing, and
                // onAdShow comes later from the impression callback.
                mInteractionListener.onAdClosed(FacebookInterstitialAd.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // hasCallback makes load success and failure mutually exclusive: whichever
                // platform callback arrives first is reported, and any later error or load event
                // is dropped.
                if (!hasCallback) {
                    hasCallback = true;
                    // The platform's error code and message are wrapped in the SDK's own AdError
                    // type.
                    mLoadListener.onAdLoadFailure(FacebookInterstitialAd.this,
                            com.dorroto.sdk.amberadsdk.ad.error.AdError.create(FacebookInterstitialAd.this, adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(FacebookInterstitialAd.this);
                    // The tracker hears about the load only on success; failures go only to the
                    // load listener.
                    mAdTrackListener.onAdLoadSuccess(FacebookInterstitialAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                mInteractionListener.onAdClick(FacebookInterstitialAd.this);
                mAdTrackListener.onAdClick(FacebookInterstitialAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression counts as the show event for the interaction listener and also
                // triggers revenue reporting.
                mInteractionListener.onAdShow(FacebookInterstitialAd.this);
                mAdTrackListener.onAdImpression(FacebookInterstitialAd.this);

                // 回传ECPM数据
                EcpmUtil.trySendUserAdValue(FacebookInterstitialAd.this);

                // 向UAC3回传ECPM数据
                UAC3EventManager.getInstance().tryAddAdImpressionInfo(FacebookInterstitialAd.this);
            }
        });
    }

    @Override
    public void destroyAd() {
        // The null check guards only destroy; notifyAdDestroy runs in either case.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public boolean isAdLoad() {
        // Delegates to the platform ad, which the constructor has already created through initAd.
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        PinkiePie.DianePieNull();
    }

    @Nullable
    @Override
    public AdTrackListenerImpl getAdTrackListenerImpl() {
        return mAdTrackListener;
    }
}
