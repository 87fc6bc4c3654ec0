package com.lorlebex.sdk.cloudscan;

/**
 * Input that cannot be scanned, e.g. an empty package list.
 */
public class InvalidInputException extends Exception {
    public InvalidInputException() {
    }
}
