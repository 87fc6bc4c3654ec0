package com.dorroto.sdk.amberadsdk.ad.controller;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

/**
 * One step of a placement's chain: a network and the ids to load with. It is an IAd itself, so a
 * chain that runs out of steps reports its failure on the last controller.
 */
public interface IAdController extends IAd {

    /**
     * Builds this step's ad and starts its load.
     */
    void loadAd();

    boolean hasNextAdController();

    @Nullable
    IAdController getNextAdController();

    @Nullable
    AdLifecycleListenerContract.InteractionListener getAdInteractionListener();
}
