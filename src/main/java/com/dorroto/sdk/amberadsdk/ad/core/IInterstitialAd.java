package com.dorroto.sdk.amberadsdk.ad.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IWindow;

public interface IInterstitialAd extends IAd, IWindow {
}
