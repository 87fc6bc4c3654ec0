package com.lorlebex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Small checks shared by the SDK; not final, ServiceUtil extends it.
 */
public class Utility {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Like isEmpty, but a string of blanks counts as empty too.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True only when the active network is a connected Wi-Fi and the battery is plugged in (AC, USB
     * or wireless).
     */
    public static boolean isWifiConnectedAndCharging(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean charging = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        return wifi && charging;
    }
}
