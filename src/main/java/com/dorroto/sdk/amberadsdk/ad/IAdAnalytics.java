package com.dorroto.sdk.amberadsdk.ad;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.analytics.IAdAnalyticsEventSender;

/**
 * An ad or controller that reports its analytics events through its own sender.
 */
public interface IAdAnalytics {

    @Nullable
    IAdAnalyticsEventSender getAnalyticsAdapter();
}
