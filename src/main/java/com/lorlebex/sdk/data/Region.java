package com.lorlebex.sdk.data;

/**
 * Where cloud requests go: the international or the China service (CloudScanClient.regionUrls).
 */
public enum Region {
    INTL,
    CHN
}
