package com.file.explorer.ftp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Facts the FTP server screen shows and checks: the server's port and address, whether it runs,
 * and whether there is a network to serve on.
 */
public final class ConnectionUtils {
    /**
     * The port the phone's server connection starts with.
     */
    public static final int DEFAULT_PORT = 2211;

    /**
     * The port of the phone's server connection.
     */
    public static int getPort() {
        NetworkConnection connection = NetworkConnection.getDefault();
        return connection != null ? connection.port : DEFAULT_PORT;
    }

    /**
     * The server's URL on the Wi-Fi network, as a computer on it would open it.
     */
    public static String getLocalAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager != null ? wifiManager.getConnectionInfo().getIpAddress() : 0;
        // The address comes in network byte order, lowest byte first.
        return String.format(Locale.ENGLISH, "ftp://%d.%d.%d.%d:%d", ip & 0xff, (ip >> 8) & 0xff,
                (ip >> 16) & 0xff, (ip >> 24) & 0xff, getPort());
    }

    public static boolean isServerRunning(Context context) {
        return NetworkServerService.running;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
