package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxReward (outside code): none is ever granted.
 */
public interface MaxReward {
}
