package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.LifecycleListener;

/**
 * Stand-in for MoPub's AppLovin rewarded video adapter (outside code), which the app's custom event extends:
 * plain, a load is answered with NETWORK_NO_FILL.
 */
public class AppLovinRewardedVideo extends BaseAd {

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
        return false;
    }

    @Override
    protected void load(Context context, AdData adData) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        return "";
    }
}
