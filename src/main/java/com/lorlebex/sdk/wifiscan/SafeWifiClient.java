/*
 * Builds a client from a Builder, stores its token, device id and timeouts, then scans nearby
 * Wi-Fi access points into WifiData records. scanWifi does one synchronous scan and returns the
 * list strongest signal first. startScan creates a ScanScheduler on the builder's Handler, which
 * calls scanAndNotify about every five seconds, and each list then goes to the SafeWifiCallBack.
 * setCallBack must come before startScan. stopScan cancels the pending repeat.
 */
package com.lorlebex.sdk.wifiscan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.lorlebex.sdk.data.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeWifiClient {
    public SafeWifiCallBack callBack;
    public ScanScheduler scanTask;
    public Context context;
    public String token;
    public String deviceId;
    public Handler handler;

    /**
     * Besides copying the builder's fields, this passes the token, device id and both timeouts to
     * DataUtils under fixed keys.
     */
    public SafeWifiClient(Builder builder) {
        this.context = Builder.getContext(builder);
        this.token = Builder.getToken(builder);
        this.deviceId = Builder.getDeviceId(builder);
        this.handler = Builder.getHandler(builder);

        DataUtils.putString(Builder.getContext(builder), "client_token", Builder.getToken(builder));
        DataUtils.putInt(Builder.getContext(builder), "client_connection_timeout", builder.connectionTimeout);
        DataUtils.putInt(Builder.getContext(builder), "client_socket_timeout", builder.socketTimeout);
        DataUtils.putString(Builder.getContext(builder), "client_device_id", Builder.getDeviceId(builder));
    }

    /**
     * Desc Get library version.
     *
     * @return library version.
     */
    public static String getVersion() {
        return "4.1.14.20181212";
    }

    /**
     * This method is used to get list of visible Wi-Fi on this device.
     *
     * @param context the context used to reach the wifi service
     * @return wifi list
     */
    public List<WifiData> scanWifi(Context context) {
        List<WifiData> wifiDataList = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = Collections.emptyList();

        wifiManager.getConnectionInfo();

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        // Maps each saved network's SSID, with its double quotes removed, to its pre-shared key,
        // or to an empty string when the key is null, so it can be matched against the unquoted
        // SSIDs of scan results. A later configuration with the same SSID overwrites an earlier
        // one.
        Map<String, String> savedList = new HashMap<>();

        if (configuredNetworks != null) {
            for (int i = 0; i < configuredNetworks.size(); i++) {
                WifiConfiguration config = configuredNetworks.get(i);
                if (config.preSharedKey == null) {
                    savedList.put(config.SSID.replace("\"", ""), "");
                } else {
                    savedList.put(config.SSID.replace("\"", ""), config.preSharedKey);
                }
            }
        }

        // Turns Wi-Fi on if it is off, then reads results only when startScan reports success. A
        // refused scan or any exception from the manager returns an empty list, never null.
        try {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            if (wifiManager.startScan()) {
                list = wifiManager.getScanResults();
            } else {
                return wifiDataList;
            }
        } catch (Exception e) {
            return wifiDataList;
        }

        try {
            for (ScanResult scanResult : list) {
                WifiData wifiData = new WifiData();
                wifiData.setSsid(scanResult.SSID);
                wifiData.setBssid(scanResult.BSSID);
                wifiData.setNetworkType(0);
                wifiData.setCapabilities(scanResult.capabilities);
                // Buckets the raw RSSI into five levels, 0 to 4. This level, not rawLevel, drives
                // the final ordering.
                wifiData.setSignalStrength(WifiManager.calculateSignalLevel(scanResult.level, 5));
                // The password is always left empty, even for saved networks, and networkType is
                // always 0.
                wifiData.setPassword("");

                wifiData.setSecurity(scanResult.capabilities);

                // Only capabilities exactly equal to "[ESS]" count as open, so
                // "[WPA2-PSK-CCMP][ESS]" is marked encrypted.
                wifiData.setEncrypted(!scanResult.capabilities.equals("[ESS]"));

                wifiData.setSaved(false);

                // A network counts as saved only if it has a matching entry with a non-empty key,
                // so a saved open network, which is stored with an empty key, stays unsaved.
                if (savedList.get(scanResult.SSID) != null) {
                    wifiData.setSaved(!savedList.get(scanResult.SSID).isEmpty());
                }

                // A null or blank SSID becomes "***", which also keeps the SSID comparison in the
                // sort from meeting null.
                if (scanResult.SSID == null || scanResult.SSID.trim().equals("")) {
                    wifiData.setSsid("***");
                }

                wifiData.setFrequency(scanResult.frequency);
                wifiData.setRawLevel(scanResult.level);

                wifiDataList.add(wifiData);
            }

            // Sorts in two passes: first by SSID then BSSID, then with the stable Collections.sort
            // using WifiData.compareTo, which orders by level, highest first, and keeps the first
            // order among equal levels. For example, networks A at level 2 and B and C at level 4
            // end as B, C, A.
            Collections.sort(wifiDataList, (w1, w2) -> {
                int result = w1.getSsid().compareTo(w2.getSsid());
                if (result == 0) {
                    result = w1.getBssid().compareTo(w2.getBssid());
                }
                return result;
            });

            Collections.sort(wifiDataList);

        } catch (Exception e) {
        }

        // If building or sorting throws, the exception is swallowed and whatever was added so far
        // is returned, possibly unsorted.
        return wifiDataList;
    }

    /**
     * This method is used to set callback function
     */
    public void setCallBack(SafeWifiCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Desc stop loop scanning wifi
     */
    public void stopScan() {
        if (scanTask != null)
            scanTask.cancel();
    }

    /**
     * Scans once and passes the result to the callback.
     */
    public void scanAndNotify() {
        // When ScanScheduler calls this, it runs on the Handler's thread. A callback that was
        // never set throws NullPointerException here.
        List<WifiData> list = scanWifi(context);
        callBack.onWifiListReceived(list);
    }

    /**
     * Desc start loop scanning wifi
     */
    public void startScan() {
        // The scheduler posts itself on creation, so the first scan runs almost immediately. A
        // repeat call cancels the earlier task before replacing it.
        stopScan();
        scanTask = new ScanScheduler(this, handler);
    }

    /**
     * Collects settings for SafeWifiClient. Context, token and deviceId have setters, while the
     * timeouts and handler are public fields that start at 5000, 7000 and a new Handler.
     */
    public static class Builder {

        public Context context;
        public String token;
        public String deviceId;

        public int connectionTimeout = 5000;
        public int socketTimeout = 7000;
        public Handler handler;

        public Builder() {
            // new Handler() binds to the calling thread's Looper, so the builder must be created
            // on a thread that has one, and repeated scans then run on that thread.
            handler = new Handler();
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }
        public static String getToken(Builder builder) {
            return builder.token;
        }
        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }
        public static Handler getHandler(Builder builder) {
            return builder.handler;
        }

        /**
         * Desc Set application context.
         *
         * @param context the activity context
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Desc Set authentication token.
         *
         * @param token the authentication token
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Desc Set device id.
         * @param deviceId unique device id
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public SafeWifiClient build() {
            return new SafeWifiClient(this);
        }
    }
}
