package com.mopub.mobileads;

/**
 * Stand-in for MoPub's AdMob adapter configuration (outside code): MoPub's mediation is given its
 * class name only.
 */
public class GooglePlayServicesAdapterConfiguration {
}
