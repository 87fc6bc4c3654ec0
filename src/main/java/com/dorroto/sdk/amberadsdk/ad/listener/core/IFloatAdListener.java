package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IFloatAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IFloatAdListener<Ad extends IFloatAd> extends IAdListener<Ad>, IOnAdShowListener<Ad>,
        IOnAdClosedListener<Ad> {
}
