/*
 * Base for strategies that receive load callbacks from several ads loading at once, and that can
 * report whether the wanted ad came back or force an early return.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;

public abstract class AbsParallelAdapter<Ad extends IAd> implements AdLifecycleListenerContract.LoadListener<Ad> {

    public abstract boolean isDesiredAdReturn();

    public abstract void returnAdImmediately();
}
