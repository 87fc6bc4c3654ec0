/*
 * When an intent reports a connected network, looks up the current Wi-Fi SSID and that network's
 * capabilities in the latest scan results. The network counts as encrypted unless its capabilities
 * are exactly "[ESS]", and a WifiData carrying the result is broadcast only to this app.
 * isNetworkConnected is a separate static check of the active network.
 */
package com.lorlebex.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorlebex.sdk.wifiscan.WifiData;

import java.util.Iterator;
import java.util.List;

public class ServiceWifiChange extends IntentService {
    public ServiceWifiChange() {
        super("ServiceWifiChange");
    }

    public ServiceWifiChange(String name) {
        super(name);
    }

    @Override // android.app.IntentService, android.app.Service
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        // The intent must carry a NetworkInfo under "networkInfo". Without one, or when it is not
        // connected, nothing is broadcast.
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }
        WifiData wifiData = new WifiData();
        WifiManager wifiManager = (WifiManager) getSystemService("wifi");
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null) {
            String capabilities = "";
            // getSSID wraps a UTF-8 name in double quotes while ScanResult.SSID has none, so
            // quotes are stripped for the comparison. The quoted form is what gets stored.
            String plainSsid = ssid.replace("\"", "");
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                Iterator<ScanResult> it = scanResults.iterator();
                while (it.hasNext()) {
                    ScanResult next = it.next();
                    // Take the capabilities of the first scan result for the connected network
                    if (next.SSID.equals(plainSsid)) {
                        capabilities = next.capabilities;
                        break;
                    }
                }
            }
            // With no matching scan result, capabilities stays empty and the network counts as
            // encrypted. For example, "[ESS]" gives false, while "[WPA2-PSK-CCMP][ESS]" gives
            // true.
            boolean encrypted = !capabilities.equals("[ESS]");
            wifiData.setSsid(ssid);
            wifiData.setEncrypted(encrypted);
            wifiData.setCapabilities(capabilities);
            Intent intent2 = new Intent("com.lorlebex.cloudscan.SAFE_WIFI");
            intent2.setPackage(getPackageName());
            intent2.putExtra("SafeWifiResult", wifiData);
            intent2.putExtra("AppId", getPackageName());
            sendBroadcast(intent2);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Needs both isConnected and state CONNECTED. Returns false when there is no connectivity
        // service or no active network.
        return connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
}
