package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

/**
 * A native ad stays in the app's layout, so there is no close event.
 */
public interface INativeAdListener<Ad extends INativeAd> extends IAdListener<Ad>, IOnAdShowListener<Ad>,
        IOnAdChainBeginRunListener {
}
