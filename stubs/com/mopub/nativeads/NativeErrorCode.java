package com.mopub.nativeads;

/**
 * Stand-in for MoPub's NativeErrorCode (outside code).
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL, NATIVE_ADAPTER_CONFIGURATION_ERROR, NETWORK_INVALID_STATE, UNSPECIFIED;

    public int getIntCode() {
        return ordinal();
    }
}
