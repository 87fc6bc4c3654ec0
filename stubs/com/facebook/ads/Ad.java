package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (outside code): an ad unit of the network.
 */
public interface Ad {

    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
