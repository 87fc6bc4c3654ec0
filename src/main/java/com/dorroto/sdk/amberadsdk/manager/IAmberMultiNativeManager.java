package com.dorroto.sdk.amberadsdk.manager;

public interface IAmberMultiNativeManager extends IAdManager {
}
