package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/**
 * Stand-in for MoPub's BaseAd (outside code): the base of a custom event, which MoPub builds by
 * class name from its server config and then loads through internalLoad with its own listener.
 */
public abstract class BaseAd {

    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;

    private boolean mAutomaticImpressionAndClickTracking = true;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected View getAdView() {
        return null;
    }

    protected void show() {
    }

    public boolean getAutomaticImpressionAndClickTracking() {
        return mAutomaticImpressionAndClickTracking;
    }

    public void setAutomaticImpressionAndClickTracking(boolean automaticImpressionAndClickTracking) {
        mAutomaticImpressionAndClickTracking = automaticImpressionAndClickTracking;
    }

    /**
     * What MoPub's ad adapter does with a custom event it built: hands it the listener, then
     * loads it.
     */
    public final void internalLoad(Context context, AdLifecycleListener.LoadListener loadListener,
                                   AdData adData) throws Exception {
        mLoadListener = loadListener;
        load(context, adData);
    }
}
