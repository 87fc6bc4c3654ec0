package com.dorroto.sdk.amberadsdk.video.base;

import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;

public interface AmberRewardVideoAd extends IRewardVideoAd {
}
