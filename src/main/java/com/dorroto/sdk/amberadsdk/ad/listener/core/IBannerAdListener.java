package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IBannerAdListener<Ad extends IBannerAd> extends IAdListener<Ad>, IOnAdShowListener<Ad>,
        IOnAdClosedListener<Ad>, IOnAdChainBeginRunListener {
}
