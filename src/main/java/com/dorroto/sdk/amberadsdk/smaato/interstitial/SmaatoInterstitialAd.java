/*
 * Adapts an interstitial from the Smaato library to the SDK's interstitial base. The constructor
 * builds the library Interstitial, passes it the configured ids and attaches a listener that turns
 * library events into load and interaction callbacks. Load outcomes share the hasCallback flag, so
 * only the first of a parse failure, ready or failed-to-load is reported. Show, click and close
 * events are forwarded every time. isAdLoad reads readiness back from the library object, and
 * destroyAd releases that object before notifying destruction.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoInterstitialAd extends AmberInterstitialAdImpl {

    /**
     * Created in initAd, which the constructor calls, so it is set once construction returns.
     */
    public Interstitial interstitial;

    public SmaatoInterstitialAd(@NonNull Context context, @NonNull IAdController adController) {
        super(context, adController);
        // initAd reads mSdkAppId and mSdkPlacementId, so it relies on the superclass constructor
        // having run first.
        initAd();
    }

    @Override
    public void destroyAd() {
        if (interstitial != null) {
            interstitial.destroy();
        }
        notifyAdDestroy();
    }

    @Override
    public void initAd() {
        interstitial = new Interstitial(AbstractAd.getAppContext());

        // Both ids must be decimal strings that fit a long, such as "12345". A null, empty or
        // "abc" value makes Long.parseLong throw, and if the app id fails the placement id is
        // never passed.
        try {
            interstitial.getAdSettings().k(Long.parseLong(mSdkAppId));
            interstitial.getAdSettings().h(Long.parseLong(mSdkPlacementId));
        } catch (Exception e) {
            // The listener below is still attached after this failure, but with hasCallback
            // already true its later success or failure is not reported.
            if (!hasCallback) {
                hasCallback = true;
                mLoadListener.onAdLoadFailure(this, AdError.create(this, "smaato Long parse error"));
            }
        }

        interstitial.z(new InterstitialAdListener() {
            @Override
            public void onReadyToShow() {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadSuccess(SmaatoInterstitialAd.this);
                }
            }

            @Override
            public void onWillShow() {
                mInteractionListener.onAdShow(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillOpenLandingPage() {
                mInteractionListener.onAdClick(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillClose() {
                mInteractionListener.onAdClosed(SmaatoInterstitialAd.this);
            }

            @Override
            public void onFailedToLoadAd() {
                if (!hasCallback) {
                    hasCallback = true;
                    mLoadListener.onAdLoadFailure(SmaatoInterstitialAd.this, AdError.create(SmaatoInterstitialAd.this, "Smatto load Error"));
                }
            }
        });
    }

    @Override
    public void loadAd() {
        // do nothing
    }

    @Override
    public void realShowAd(@NonNull Activity activity) {
        PinkiePie.DianePie();
    }

    @Override
    public boolean isAdLoad() {
        return interstitial != null && interstitial.v();
    }
}
