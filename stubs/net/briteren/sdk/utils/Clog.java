package net.briteren.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdMixer SDK's Clog (outside code, renamed net.briteren.sdk): its log tags, its
 * log calls, and its messages read from the resources of the context it was given.
 */
public class Clog {

    public static final String baseLogTag = "AdMixer";
    public static final String nativeLogTag = baseLogTag + "-NATIVE";
    public static final String xmlLogTag = baseLogTag + "-XML";

    public static Context clogContext;

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static String getString(int id) {
        return clogContext == null ? "" : clogContext.getString(id);
    }

    public static String getString(int id, Object... args) {
        return clogContext == null ? "" : clogContext.getString(id, args);
    }
}
