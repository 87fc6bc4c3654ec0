package com.iab.omid.library.pubnativenet.publisher;

/**
 * Stand-in for OMID's AdSessionStatePublisher, as bundled in PubNative HyBid (outside code), under
 * the short names its callers use: p() publishes an event, k() a state change, each with a
 * timestamp.
 */
public interface AdSessionStatePublisher {

    void p(String event, long timestamp);

    void k(String state, long timestamp);
}
