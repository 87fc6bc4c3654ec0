package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' RewardItem (outside code): the reward a rewarded ad grants; none
 * is ever granted.
 */
public interface RewardItem {
}
