package com.mopub.mobileads;

/**
 * Stand-in for MoPub's MoPubErrorCode (outside code): the codes the adapters report.
 */
public enum MoPubErrorCode {
    NO_FILL, NETWORK_NO_FILL, NO_CONNECTION, NETWORK_TIMEOUT, NETWORK_INVALID_STATE, INTERNAL_ERROR,
    ADAPTER_CONFIGURATION_ERROR, MISSING_AD_UNIT_ID, UNSPECIFIED;

    public int getIntCode() {
        return ordinal();
    }
}
