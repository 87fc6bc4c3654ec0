/*
 * Wraps an AdMob interstitial for the SDK's interstitial base class. A separate load callback
 * stores the AdMob ad in mInterstitialAd, and isAdLoad reports loaded once that field is non-null;
 * destroyAd only forwards to the base class's destroy notification.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdMobInterstitialAd extends AmberInterstitialAdImpl {

    public static final String TAG = "AdmobInterstitialAd：";

    @Nullable
    public InterstitialAd mInterstitialAd = null;

    /**
     * Captured once during construction from the base class's getActivity, after the superclass
     * constructor has run and before initAd.
     */
    public Activity activity = getActivity();

    public AdMobInterstitialAd(@NonNull Context context, @NonNull IAdController ownerAdController) {
        super(context, ownerAdController);
        initAd();
    }

    @Override
    public boolean isAdLoad() {
        // Loaded only means the load callback has stored an ad object here.
        return mInterstitialAd != null;
    }


    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
    }

    @Override
    public void loadAd() {}

    @Override
    public void realShowAd(@NonNull Activity activity) {
        InterstitialAd mInterstitialAd = this.mInterstitialAd;
        PinkiePie.DianePie();
    }

    @Override
    public void destroyAd() {
        notifyAdDestroy();
    }
}
