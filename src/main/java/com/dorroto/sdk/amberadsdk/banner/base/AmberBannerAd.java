package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;

public interface AmberBannerAd extends IBannerAd {
}
