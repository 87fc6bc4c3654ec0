package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAdListener (outside code).
 */
public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
