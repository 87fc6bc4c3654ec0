/*
 * Declares how an ad reports analytics events over its life, from request and fill through
 * impression, click, reward and errors, plus an id and bidding parameters.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import androidx.annotation.Nullable;

public interface IAdAnalyticsEventSender {

    String getUniqueId();

    void sendAdRequest();

    void sendAdFill(boolean isCache);

    void sendAdImpression();

    void sendAdError(@Nullable String error);

    void sendTimeoutAdError(@Nullable String error);

    void sendAdRewarded();

    void sendAdClick();

    void sendAdFailedToShow();

    void setFbBiddingParams(@Nullable String bidId, @Nullable String bidToken, @Nullable String bidPayload);
}
