package com.lorlebex.sdk.cloudscan;

/**
 * The server refused the credentials.
 */
public class AuthException extends Exception {
    public AuthException() {
    }
}
