package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;

/**
 * The app's handle on an interstitial placement (its unit id).
 */
public class AmberInterstitialManager implements IResourceReference {

    @NonNull
    private final IAmberInterstitialManager mAdManager;

    public AmberInterstitialManager(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                                    @NonNull AmberInterstitialAdListener listener) {
        mAdManager = AmberAdSdk.getInstance().getAdManagerFactory().createAmberInterstitialManager(context, appId,
                unitId, AdListenerTransformerFactory.transformInterstitialAdListener(listener));
    }

    @NonNull
    public IAdManager.MutableConf getMutableConf() {
        return mAdManager.getMutableConf();
    }

    /**
     * Runs the placement's chain; the listener hears onAdLoaded or onError.
     */
    public void requestAd() {
        mAdManager.requestAd();
    }

    /**
     * Delivers the best ad loaded so far now.
     */
    public void returnAdImmediately() {
        mAdManager.returnAdImmediately();
    }

    public void withAdOptions(@NonNull InterstitialAdOptions adOptions) {
        mAdManager.withAdOptions(adOptions);
    }

    @Override
    public void destroy() {
        mAdManager.destroy();
    }
}
