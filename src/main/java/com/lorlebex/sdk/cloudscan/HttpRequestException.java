package com.lorlebex.sdk.cloudscan;

/**
 * A request that could not be made or got no usable answer; errorCode is what listeners receive
 * (1 no host configured, 3 empty reply, ...).
 */
public class HttpRequestException extends Exception {
    public int errorCode;

    public HttpRequestException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
