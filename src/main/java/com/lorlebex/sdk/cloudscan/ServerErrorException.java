package com.lorlebex.sdk.cloudscan;

/**
 * The server reported an error.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException() {
    }
}
