package com.lorlebex.sdk.cloudscan;

/**
 * A url scan reply without msgid.
 */
public class MissingMsgIdException extends Exception {
    public MissingMsgIdException() {
    }
}
