package com.smaato.soma;

/**
 * Stand-in for Smaato's AdDimension (outside code).
 */
public enum AdDimension {
    NOT_SET, DEFAULT, MEDIUMRECTANGLE
}
