package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;

public interface INativeAd extends IAd, IViewAd {

    String getUniqueId();
}
