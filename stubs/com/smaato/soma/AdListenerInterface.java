package com.smaato.soma;

/**
 * Stand-in for Smaato's AdListenerInterface (outside code).
 */
public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBanner);
}
