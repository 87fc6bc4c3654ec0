/*
 * Forwards ad lifecycle callbacks to the analytics adapter of ads that implement IAdAnalytics,
 * sending fill, error, click, impression, reward, request or failed-to-show events. The direction
 * decides which events fire. The OUT listener sends most of them, load failure is reported only by
 * the IN listener, and load success is reported by both with a different flag. Every callback
 * ignores ads that do not implement IAdAnalytics.
 */
package com.dorroto.sdk.amberadsdk.listener.ext;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.delegate.core.Action;

public class AdLifecycleAnalytics extends ActionAdLifecycleListener {
    public AdLifecycleAnalytics(@NonNull Action action) {
        super(action);
    }

    /**
     * Both directions report a fill, passing false for IN and true for OUT. A load success seen by
     * both an IN and an OUT listener therefore yields two fill events.
     */
    @Override
    public void onAdLoadSuccess(@NonNull IAd source) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.IN) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdFill(false);
            } else if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdFill(true);
            }
        }
    }

    /**
     * Only the IN listener reports failures, and the error goes to the ad's owner controller
     * rather than to the ad itself. Nothing is sent when that controller is not IAdAnalytics. The
     * message joins code and text with two underscores, so code 3 with text "no fill" gives "3__no
     * fill".
     */
    @Override
    public void onAdLoadFailure(@NonNull IAd source, @NonNull AdError error) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.IN) {
                IAdController controller = AbstractAd.getOwnerController(source);
                if (controller instanceof IAdAnalytics) {
                    ((IAdAnalytics) controller).getAnalyticsAdapter().sendAdError(error.getErrorCode() + "__" + error.getErrorMsg());
                }
            }
        }
    }

    @Override
    public void onAdClick(@NonNull IAd source) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdClick();
            }
        }
    }

    @Override
    public void onAdShow(@NonNull IAd source) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdImpression();
            }
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull IAd source) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdRewarded();
            }
        }
    }

    @Override
    public void onAdRequest(@NonNull IAd source) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdRequest();
            }
        }
    }

    @Override
    public void onAdFailedToShow(@NonNull IAd source, @NonNull AdError error) {
        if (source instanceof IAdAnalytics) {
            if (mAction == Action.OUT) {
                IAdAnalytics analytics = (IAdAnalytics) source;
                analytics.getAnalyticsAdapter().sendAdFailedToShow();
            }
        }
    }
}
