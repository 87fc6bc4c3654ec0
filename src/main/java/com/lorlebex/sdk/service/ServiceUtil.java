/*
 * Adds location-permission checks to Utility. Each returns true only when the calling process or
 * this app holds the permission (0 is PERMISSION_GRANTED).
 */
package com.lorlebex.sdk.service;

import android.content.Context;

import com.lorlebex.sdk.Utility;

public class ServiceUtil extends Utility {
    public static boolean hasCoarseLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    public static boolean hasFineLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
    }
}
