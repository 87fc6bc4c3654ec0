package com.lorlebex.sdk.cloudscan;

/**
 * A reply that could not be parsed.
 */
public class ResponseParseException extends Exception {
    public ResponseParseException() {
    }
}
