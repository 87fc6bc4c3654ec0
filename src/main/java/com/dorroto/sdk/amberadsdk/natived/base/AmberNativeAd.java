package com.dorroto.sdk.amberadsdk.natived.base;

import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;

/**
 * A loaded native ad as the app sees it: its view comes from getAdView.
 */
public interface AmberNativeAd extends INativeAd {
}
