package com.dorroto.sdk.amberadsdk.manager;

public interface IAmberInterstitialManager extends IAdManager {
}
