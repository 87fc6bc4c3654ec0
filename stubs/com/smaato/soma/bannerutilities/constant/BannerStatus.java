package com.smaato.soma.bannerutilities.constant;

/**
 * Stand-in for Smaato's BannerStatus (outside code).
 */
public enum BannerStatus {
    SUCCESS, ERROR
}
