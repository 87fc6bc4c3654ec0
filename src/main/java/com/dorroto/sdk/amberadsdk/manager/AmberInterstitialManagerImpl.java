package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;

/**
 * An interstitial placement (ad type 3).
 */
public class AmberInterstitialManagerImpl extends BaseAdManger implements IAmberInterstitialManager {

    public volatile boolean isReturnAdImmediatelyCalled;

    public AmberInterstitialManagerImpl(@NonNull Context context, @NonNull String amberAppId,
                                        @NonNull String amberPlacementId, @NonNull IInterstitialAdListener listener) {
        super(context, 3, amberAppId, amberPlacementId, listener);
    }

    public boolean isReturnAdImmediatelyCalled() {
        return isReturnAdImmediatelyCalled;
    }

    @Override
    public void returnAdImmediately() {
        isReturnAdImmediatelyCalled = true;
        super.returnAdImmediately();
    }
}
