package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's MediaType (outside code, renamed net.briteren.sdk).
 */
public enum MediaType {
    BANNER, INTERSTITIAL, NATIVE
}
