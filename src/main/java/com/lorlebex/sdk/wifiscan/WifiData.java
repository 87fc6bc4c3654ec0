/*
 * Holds one scanned access point as filled in by SafeWifiClient.scanWifi, and orders records by
 * signalStrength so that sorting puts stronger signals first.
 */
package com.lorlebex.sdk.wifiscan;

import java.io.Serializable;

public class WifiData implements Serializable, Comparable {
    public String bssid;
    public String ssid;
    public String capabilities;
    /**
     * Level from 0 to 4 as bucketed by scanWifi; rawLevel keeps the unbucketed RSSI in dBm.
     */
    public int signalStrength;
    public int networkType;
    public String password;
    /**
     * True unless the capabilities string was exactly "[ESS]" when scanWifi built this record.
     */
    public boolean isEncrypted;
    public boolean isSaved;
    /**
     * scanWifi sets this to the same string as capabilities.
     */
    public String security;
    public int frequency;
    public int rawLevel;

    public String getBssid() {
        return bssid;
    }

    public String getSecurity() { return security; }

    @Override
    public int compareTo(Object o) {
        WifiData w2 = (WifiData) o;
        if (signalStrength > w2.getSignalStrength()) {
            return -1;
        }
        if (signalStrength < w2.getSignalStrength()) {
            return 1;
        }
        return 0;
    }

    public String getCapabilities() { return capabilities; }

    public int getFrequency() { return frequency; }

    public String getPassword() { return password; }

    public int getRawLevel() { return rawLevel; }

    public String getSsid() { return ssid; }

    public int getSignalStrength() {
        return signalStrength;
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSecurity(String security) { this.security = security; }

    public void setCapabilities(String capabilities) { this.capabilities = capabilities; }

    public void setFrequency(int frequency) { this.frequency = frequency; }

    public void setPassword(String password) { this.password = password; }

    public void setRawLevel(int rawLevel) { this.rawLevel = rawLevel; }

    public void setSsid(String ssid) { this.ssid = ssid; }

    public void setSignalStrength(int sigStrength) {
        this.signalStrength = sigStrength;
    }

    public void setNetworkType(int encrypted) {
        this.networkType = encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.isEncrypted = encrypted;
    }

    public void setSaved(boolean saved) {
        this.isSaved = saved;
    }
}
