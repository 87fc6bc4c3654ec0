package com.lorlebex.sdk.cloudscan;

/**
 * Result of CloudScanClient.init, delivered on the main thread.
 */
public interface InitListener {

    void onInitSuccess();

    /**
     * @param errorCode a code of CloudScanClient.toErrorCode
     */
    void onInitError(int errorCode);
}
