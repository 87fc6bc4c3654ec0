/*
 * Stand-in for com.renrafen.lib.net.NetUtil of the maker's base library (not served): the name of
 * the active network type, read from ConnectivityManager.
 */
package com.renrafen.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtil {

    private NetUtil() {
    }

    /**
     * "wifi", "mobile", "ethernet", another type's lowercase name, or "none" when offline.
     */
    @SuppressWarnings("deprecation")
    public static String getNetTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return info.getTypeName().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
