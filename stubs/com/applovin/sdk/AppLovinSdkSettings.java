package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkSettings (outside code).
 */
public class AppLovinSdkSettings {

    private boolean mVerboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return mVerboseLogging;
    }
}
