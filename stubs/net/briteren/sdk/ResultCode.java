package net.briteren.sdk;

/**
 * Stand-in for the AdMixer SDK's ResultCode (outside code, renamed net.briteren.sdk).
 */
public enum ResultCode {
    SUCCESS, INVALID_REQUEST, UNABLE_TO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
