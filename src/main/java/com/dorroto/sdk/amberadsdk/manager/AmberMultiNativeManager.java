package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.ad.options.MultiAdOptions;
import com.dorroto.sdk.amberadsdk.manager.listenertranformer.AdListenerTransformerFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * The app's handle on a multi (native or banner) placement: native ads are drawn into the view
 * binder's layout, banners have the given size (1001 or 1003).
 */
public class AmberMultiNativeManager implements IResourceReference {

    @NonNull
    private final IAmberMultiNativeManager mAdManager;

    public AmberMultiNativeManager(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                                   @NonNull AmberViewBinder viewBinder, @NonNull AmberMultiNativeAdListener listener,
                                   int bannerSize) {
        mAdManager = AmberAdSdk.getInstance().getAdManagerFactory().createAmberMultiNativeManager(context, appId,
                unitId, viewBinder, AdListenerTransformerFactory.transformMultiAdListener(listener), bannerSize);
    }

    @NonNull
    public IAdManager.MutableConf getMutableConf() {
        return mAdManager.getMutableConf();
    }

    /**
     * Runs the placement's chain; the listener hears onAdLoaded or onAdFailed.
     */
    public void requestAd() {
        mAdManager.requestAd();
    }

    public void returnAdImmediately() {
        mAdManager.returnAdImmediately();
    }

    public void withAdOptions(@NonNull MultiAdOptions adOptions) {
        mAdManager.withAdOptions(adOptions);
    }

    @Override
    public void destroy() {
        mAdManager.destroy();
    }
}
