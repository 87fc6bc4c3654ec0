package com.mopub.common;

/**
 * Stand-in for MoPub's SdkInitializationListener (outside code).
 */
public interface SdkInitializationListener {

    void onInitializationFinished();
}
