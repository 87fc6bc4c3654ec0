/*
 * Thin static wrappers over one private SharedPreferences file for the cloud-scan SDK. Each getter
 * reads a key with a caller-supplied default, and each putter writes a single key and commits at
 * once. Every method reopens the same file by name, so a value written by any putter is visible to
 * any getter given a Context of the same app. The client region is stored as an int under
 * client_region and translated to and from Region by getRegion and setRegion.
 */
package com.lorlebex.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtils {

    public static boolean getBoolean(Context context, String var, boolean defVal) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        // Returns defVal only when var is absent. A key stored with another type makes getBoolean
        // throw ClassCastException.
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return prefs.getBoolean(var, defVal);
    }

    public static float getFloat(Context context, String var, float defVal) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return prefs.getFloat(var, defVal);
    }

    public static int getInt(Context context, String var, int defVal) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return prefs.getInt(var, defVal);
    }

    public static long getLong3(Context context, String var, long defVal) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return prefs.getLong(var, defVal);
    }

    public static Region getRegion(Context ctx, int defVal) {
        int regionInt = getInt(ctx, "client_region", defVal);
        // A stored 1 maps to CHN, while 0 and any other value map to INTL. The default applies
        // only when client_region is missing, so defVal 1 on a fresh install gives CHN and defVal
        // 7 gives INTL.
        if (regionInt == 1) {
            return Region.CHN;
        } else if (regionInt == 0) {
            return Region.INTL;
        } else {
            return Region.INTL;
        }
    }

    public static String getString(Context context, String var, String defVal) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return prefs.getString(var, defVal);
    }

    public static void putBoolean(Context context, String var, boolean val) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(var, val);
        // commit writes synchronously on the calling thread. Its boolean result is ignored, so a
        // failed write goes unreported.
        editor.commit();
    }

    public static void putFloat(Context context, String var, Float val) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(var, val);
        editor.commit();
    }

    public static void putInt(Context context, String var, int val) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(var, val);
        editor.commit();
    }

    public static void putLong(Context context, String var, long val) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(var, val);
        editor.commit();
    }

    public static void setRegion(Context context, Region region) {
        // CHN is stored as 1 and INTL as 0. A null or any other Region also stores 0, which
        // getRegion reads back as INTL.
        int val = 0;
        if (Region.CHN == region) {
            val = 1;
        } else if (Region.INTL == region) {
            val = 0;
        }
        putInt(context, "client_region", val);
    }

    public static void putString(Context context, String var, String val) {
        String name = "lorlebex_cloudscan_sdk_shared_pref";
        int mode = Context.MODE_PRIVATE;
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(var, val);
        editor.commit();
    }
}
