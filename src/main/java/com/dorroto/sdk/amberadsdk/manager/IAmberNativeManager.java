package com.dorroto.sdk.amberadsdk.manager;

public interface IAmberNativeManager extends IAdManager {
}
