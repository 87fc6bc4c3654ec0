package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IWindow;

public interface IRewardVideoAd extends IAd, IWindow {
}
