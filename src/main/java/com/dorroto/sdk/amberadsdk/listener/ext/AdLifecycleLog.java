/*
 * Writes one verbose log line per lifecycle callback, tagged with the listener's direction so IN
 * and OUT traffic can be told apart in the log. The request-start and call callbacks keep the
 * inherited no-op bodies.
 */
package com.dorroto.sdk.amberadsdk.listener.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class AdLifecycleLog extends ActionAdLifecycleListener {
    public String mTag;

    public AdLifecycleLog(@NonNull Action action) {
        super(action);
        // Builds "AdLifecycleLog:in:" for IN and "AdLifecycleLog:out:" otherwise, which the base
        // constructor limits to OUT.
        mTag = String.format("AdLifecycleLog:%s:", mAction == Action.IN ? "in" : "out");
    }

    /**
     * Formats the line as "<mTag> ==> <event> # <ad>". A null ad prints as the text null through
     * String.format.
     */
    private void logInfo(@Nullable IAd ad, @NonNull String tag) {
        AmberAdLog.v(String.format("%s ==> %s # %s", mTag, tag, ad));
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace source) {
        // No ad exists at chain start, so the ad space's simple class name is appended to the
        // event text instead.
        logInfo(null, "onAdChainBeginRun " + source.getClass().getSimpleName());
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        logInfo(ad, "onAdRequest");
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        logInfo(ad, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFailure(@NonNull IAd ad, @NonNull AdError error) {
        logInfo(ad, "onAdLoadFailure");
    }

    @Override
    public void onAdShow(@NonNull IAd source) {
        logInfo(source, "onAdShow");
    }

    @Override
    public void onAdFailedToShow(@NonNull IAd source, @NonNull AdError error) {
        logInfo(source, "onAdFailedToShow");
    }

    @Override
    public void onAdClick(@NonNull IAd source) {
        logInfo(source, "onAdClick");
    }

    @Override
    public void onUserEarnedReward(@NonNull IAd source) {
        logInfo(source, "onUserEarnedReward");
    }

    @Override
    public void onAdClosed(@NonNull IAd source) {
        logInfo(source, "onAdClosed");
    }
}
