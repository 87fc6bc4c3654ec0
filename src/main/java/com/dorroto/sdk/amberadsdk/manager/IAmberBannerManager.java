package com.dorroto.sdk.amberadsdk.manager;

public interface IAmberBannerManager extends IAdManager {
}
