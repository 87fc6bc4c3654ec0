package com.mopub.common;

/**
 * Stand-in for MoPub's MoPubReward (outside code): a rewarded ad's reward; none is ever granted.
 */
public final class MoPubReward {
}
