/*
 * Abstract base for ad load strategies: a subclass supplies the load listener and starts the
 * request in requestAd, while returnAdImmediately does nothing by default.
 */
package com.dorroto.sdk.amberadsdk.ad.strategy;

import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

public abstract class AbsAdLoadStrategy<Ad extends IAd> {

    public final static Handler sHandler = new Handler(Looper.getMainLooper());

    public abstract AdLifecycleListenerContract.LoadListener<Ad> getAdLoadObserver();

    public void returnAdImmediately() {
    }

    /**
     * 正式开始请求广告
     */
    public abstract void requestAd();


}
