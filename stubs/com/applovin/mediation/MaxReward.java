package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxReward (outside code).
 */
public interface MaxReward {
    String getLabel();

    int getAmount();
}
