package net.briteren.sdk;

import net.briteren.sdk.ut.UTRequestParameters;

/**
 * Stand-in for the AdMixer SDK's Ad (outside code, renamed net.briteren.sdk): what every ad view
 * of the SDK is.
 */
public interface Ad {

    boolean loadAd();

    boolean isReadyToStart();

    UTRequestParameters getRequestParameters();

    AdDispatcher getAdDispatcher();

    MediaType getMediaType();

    void setPrice(double price);

    double getPrice();
}
