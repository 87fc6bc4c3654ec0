package com.dorroto.sdk.amberadsdk.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.utils.EventTools;

/**
 * Sends one ad's (or one step's) analytics events, each with the ad's ids and the id of the
 * request it belongs to.
 */
public class AdAnalyticsEventSender implements IAdAnalyticsEventSender {

    @NonNull
    public final IAd mAd;
    @Nullable
    public final String mUniqueId;
    @NonNull
    public final Bundle mBiddingParams = new Bundle();

    public AdAnalyticsEventSender(@NonNull IAd ad, @Nullable String uniqueId) {
        mAd = ad;
        mUniqueId = uniqueId;
    }

    @NonNull
    private Bundle bundle() {
        Bundle bundle = new Bundle(mBiddingParams);
        EventTools.putBundleString(bundle, "ad_unique_id", mUniqueId);
        EventTools.putBundleString(bundle, "ad_type", String.valueOf(mAd.getAdTypeId()));
        EventTools.putBundleString(bundle, "ad_platform", String.valueOf(mAd.getAdPlatformId()));
        EventTools.putBundleString(bundle, "ad_step", String.valueOf(mAd.getAdStep()));
        EventTools.putBundleString(bundle, "ad_load_method", String.valueOf(mAd.getAdLoadMethod()));
        EventTools.putBundleString(bundle, "ad_unit_id", mAd.getAmberPlacementId());
        EventTools.putBundleString(bundle, "ad_placement_id", mAd.getSdkPlacementId());
        return bundle;
    }

    private void send(@NonNull String eventName, @NonNull Bundle bundle) {
        EventTools.onAdLifecycleEvent(eventName, bundle);
    }

    @Nullable
    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public void sendAdRequest() {
        send("ad_request", bundle());
    }

    @Override
    public void sendAdFill(boolean isCache) {
        Bundle bundle = bundle();
        bundle.putString("is_cache", String.valueOf(isCache));
        send("ad_fill", bundle);
    }

    @Override
    public void sendAdImpression() {
        send("ad_impression", bundle());
    }

    @Override
    public void sendAdError(@Nullable String error) {
        Bundle bundle = bundle();
        EventTools.putBundleString(bundle, "err", error);
        send("ad_error", bundle);
    }

    @Override
    public void sendTimeoutAdError(@Nullable String error) {
        Bundle bundle = bundle();
        EventTools.putBundleString(bundle, "err", error);
        send("ad_timeout_error", bundle);
    }

    @Override
    public void sendAdRewarded() {
        send("ad_rewarded", bundle());
    }

    @Override
    public void sendAdClick() {
        send("ad_click", bundle());
    }

    @Override
    public void sendAdFailedToShow() {
        send("ad_failed_to_show", bundle());
    }

    @Override
    public void setFbBiddingParams(@Nullable String bidId, @Nullable String bidToken, @Nullable String bidPayload) {
        // FBBiddingAdapter passes the chain's config id and the placements ranked above and below
        EventTools.putBundleString(mBiddingParams, "req_chain_id", bidId);
        EventTools.putBundleString(mBiddingParams, "value_higher", bidToken);
        EventTools.putBundleString(mBiddingParams, "value_lower", bidPayload);
    }
}
