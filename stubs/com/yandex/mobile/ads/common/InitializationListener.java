package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads' InitializationListener (outside code).
 */
public interface InitializationListener {

    void onInitializationCompleted();
}
