/*
 * Load strategy that sends one ad request through a whole list of ad controllers at once by way of
 * a single ParallelAdapterProxy. The constructor builds that proxy from the placement ids, banner
 * size, listeners, controller data and the controller list. After that, load results are observed
 * through the proxy's observer and returnAdImmediately is forwarded to it. requestAd walks the
 * same controller list that was handed to the proxy.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.strategy.AbsAdLoadStrategy;
import com.dorroto.sdk.amberadsdk.data.ControllerData;

import java.util.List;

public class ParallelLoadStrategyImpl extends AbsAdLoadStrategy<IAd> {

    @NonNull
    public final List<IAdController> mControllers;
    @NonNull
    public ParallelAdapterProxy mParallelAdapterProxy;

    public ParallelLoadStrategyImpl(@NonNull final Context context, final int adTypeId,
            @NonNull final String amberAppId,
            @NonNull final String amberPlacementId, final int bannerSize,
            @NonNull final AdLifecycleListenerContract.LoadListener loadListener,
            @NonNull final AdLifecycleListenerContract.InteractionListener interactionListener,
            @NonNull final BaseAdManger adManger,
            @NonNull final ControllerData controllerData,
            @NonNull final List<IAdController> controllers) {
        // The same list reference is passed to the proxy below, so requestAd iterates the very
        // controllers the proxy was built with.
        mControllers = controllers;
        mParallelAdapterProxy = new ParallelAdapterProxy(context, adTypeId, amberAppId, amberPlacementId, bannerSize,
                loadListener, interactionListener, controllerData, controllers);
    }

    @Override
    public AdLifecycleListenerContract.LoadListener<IAd> getAdLoadObserver() {
        // Hands out the proxy's observer rather than one of its own, so load callbacks for this
        // strategy arrive at the proxy.
        return mParallelAdapterProxy.getAdLoadObserver();
    }

    @Override
    public void requestAd() {
        // One call per controller in the list; with an empty list nothing is called.
        for (IAdController controller : mControllers) {
            PinkiePie.DianePie();
        }
    }

    @Override
    public void returnAdImmediately() {
        mParallelAdapterProxy.returnAdImmediately();
    }
}
