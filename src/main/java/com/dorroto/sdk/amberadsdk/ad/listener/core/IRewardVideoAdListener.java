package com.dorroto.sdk.amberadsdk.ad.listener.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;

/**
 * A rewarded video reports its start instead of a show.
 */
public interface IRewardVideoAdListener<Ad extends IRewardVideoAd> extends IAdListener<Ad>,
        IOnAdClosedListener<Ad> {

    void onRewardVideoStarted(@NonNull Ad ad);

    void onRewarded(@NonNull Ad ad);

    void onRewardVideoCompleted(@NonNull Ad ad);
}
