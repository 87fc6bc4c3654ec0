package com.smaato.soma.interstitial;

/**
 * Stand-in for Smaato's InterstitialAdListener (outside code).
 */
public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();

    void onFailedToLoadAd();
}
