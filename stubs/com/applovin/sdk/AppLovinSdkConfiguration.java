package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkConfiguration (outside code).
 */
public class AppLovinSdkConfiguration {
}
