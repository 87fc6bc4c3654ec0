package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;

/**
 * A banner; its size code is 1001 (320x50) or 1003 (300x250).
 */
public interface IBannerAd extends IAd, IViewAd {

    int getBannerSize();

    String getUniqueId();
}
