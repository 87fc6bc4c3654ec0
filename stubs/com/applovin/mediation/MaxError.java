package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError (outside code).
 */
public interface MaxError {
    int getCode();

    String getMessage();
}
