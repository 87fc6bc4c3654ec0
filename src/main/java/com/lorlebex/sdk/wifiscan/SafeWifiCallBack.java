package com.lorlebex.sdk.wifiscan;

import java.util.List;

/**
 * Receives each periodic scan result list; the list may be empty when scanning fails.
 */
public interface SafeWifiCallBack {

    /**
     * Desc receive available wifi list
     *
     * @param results list of available wifi
     */
    void onWifiListReceived(List<WifiData> results);
}
