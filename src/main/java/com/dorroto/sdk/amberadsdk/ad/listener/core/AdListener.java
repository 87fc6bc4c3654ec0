package com.dorroto.sdk.amberadsdk.ad.listener.core;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

/**
 * Every event any ad type reports, in one listener (the dispatcher that fans them out).
 */
public interface AdListener extends IAdListener<IAd>, IOnAdShowListener<IAd>, IOnAdClosedListener<IAd>,
        IOnAdChainBeginRunListener {

    void onRewardVideoStarted(@NonNull IRewardVideoAd rewardVideoAd);

    void onRewarded(@NonNull IRewardVideoAd rewardVideoAd);

    void onRewardVideoCompleted(@NonNull IRewardVideoAd rewardVideoAd);
}
