package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IViewAd;

/**
 * An ad that holds a native, banner or interstitial ad, whichever of them filled.
 */
public interface IMultiAd extends IAd, IViewAd {
}
