package com.mopub.common;

/**
 * Stand-in for MoPub's MoPubReward (outside code): the label and amount of a rewarded ad's reward.
 */
public final class MoPubReward {

    private final String mLabel;
    private final int mAmount;

    public MoPubReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAmount() {
        return mAmount;
    }
}
