/*
 * Base lifecycle listener that fixes one direction, Action.IN or Action.OUT, when it is
 * constructed and gives every callback an empty body. Subclasses override only the callbacks they
 * need and branch on mAction, so all other callbacks stay no-ops.
 */
package com.dorroto.sdk.amberadsdk.listener.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.AdLifecycleListenerContract;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;

/**
 * Description: 该类提供了扩展 {@link Action} 的接口
 */
public class ActionAdLifecycleListener implements AdLifecycleListenerContract.AdLifecycleListener {
    /**
     * Direction chosen at construction. Subclasses read it in each callback to decide whether to
     * act.
     */
    @NonNull
    public Action mAction;

    /**
     * Rejects any Action other than IN or OUT with IllegalArgumentException, so subclasses may
     * assume one of the two. The field is assigned before the check, but the throw means the
     * caller never receives such an instance.
     */
    public ActionAdLifecycleListener(@NonNull Action action) {
        mAction = action;
        if (mAction != Action.IN && mAction != Action.OUT) {
            throw new IllegalArgumentException("Action must be IN or OUT.");
        }
    }

    /**
     * Default no-op. The remaining callbacks below follow the same pattern.
     */
    @Override
    public void callReturnAdImmediately() {

    }

    @Override
    public void callShowAd() {

    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace source) {

    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {

    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {

    }

    @Override
    public void onAdLoadFailure(@Nullable IAd source, @NonNull AdError error) {

    }

    @Override
    public void onAdRequestStartSuccess(@Nullable AbsAdOptions options, @NonNull BaseAdConfig configBean) {

    }

    @Override
    public void onAdRequestStartFailure(@Nullable AbsAdOptions options, @NonNull BaseAdConfig configBean) {

    }

    @Override
    public void onAdShow(@NonNull IAd source) {

    }

    @Override
    public void onAdFailedToShow(@NonNull IAd source, @NonNull AdError error) {

    }

    @Override
    public void onAdClick(@NonNull IAd source) {

    }

    @Override
    public void onUserEarnedReward(@NonNull IAd source) {

    }

    @Override
    public void onAdClosed(@NonNull IAd source) {

    }
}
