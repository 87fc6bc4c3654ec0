package com.dorroto.sdk.amberadsdk.manager;

public interface IAmberFloatAdManager extends IAdManager {
}
