/*
 * Thin static wrappers that turn feature clicks and named events into calls on the
 * StatisticalManager singleton. Each sender first drops the event when the context is null. It
 * then builds a parameter map if one is needed and forwards the event with Integer.MAX_VALUE and,
 * in most paths, a false flag. The five click senders all go through sendClickEvent, which adds a
 * "from" entry and a net_status entry read from NetUtil. The lower group of methods only forward,
 * so their null handling and map contents are those of the sender they call.
 */
package com.file.explorer.foundation.utils;

import android.content.Context;

import com.renrafen.lib.net.NetUtil;
import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

public class StatisUtils {

    public static final String NOTICE = "notice";

    public static final String NOTICE_BAR = "noticebar";

    /**
     * Example: sendBoostClick(ctx, "notice") sends "boost_click" with {from=notice,
     * net_status=<NetUtil type name>}. The other four click senders differ only in the event key.
     */
    public static void sendBoostClick(Context context, String where) {
        sendClickEvent(context, "boost_click", "from", where);
    }

    public static void sendCleanClick(Context context, String where) {
        sendClickEvent(context, "clean_click", "from", where);
    }

    public static void sendCoolerClick(Context context, String where) {
        sendClickEvent(context, "cooler_click", "from", where);
    }

    /**
     * Calls the three-argument StatisticalManager.sendEvent with no flag and no map, unlike
     * sendEventWithoutNetStatus, which adds false.
     */
    public static void sendEvent(Context context, String key) {
        if (context == null) {
            return;
        }
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, key);
    }

    /**
     * Hands the caller's map straight to StatisticalManager.sendAllEvent, with no
     * Integer.MAX_VALUE argument and no net_status entry added.
     */
    public static void sendAllEvent(Context context, String key, Map<String, String> map) {
        if (context == null) {
            return;
        }
        StatisticalManager.getInstance().sendAllEvent(context, key, map);
    }

    public static void sendSaverClick(Context context, String where) {
        sendClickEvent(context, "saver_click", "from", where);
    }

    public static void sendSecurityClick(Context context, String where) {
        sendClickEvent(context, "security_click", "from", where);
    }

    /**
     * Same call as sendEvent plus the false flag. No map is built here, so no network entry is
     * attached.
     */
    public static void sendEventWithoutNetStatus(Context context, String key) {
        if (context == null) {
            return;
        }
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key);
    }


    public static void sendEventWithParam(Context context, String key, String subKey, String v) {
        if (context == null) {
            return;
        }
        // A fresh single-entry map is built for each call. HashMap accepts a null subKey as a null
        // key.
        HashMap<String, String> map = new HashMap<>();
        map.put(subKey, v);
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    public static void sendEventWithTwoParams(Context context, String key, String subKey1, String v1,
                                              String subKey2, String v2) {
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(subKey1, v1);
        // If subKey2 equals subKey1, this put replaces v1 and only one entry is sent.
        map.put(subKey2, v2);
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    public static void sendEventWithParams(Context context, String key, Map<String, String> map) {
        if (context == null) {
            return;
        }
        // The caller's map is passed as is, and no net_status entry is added.
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    public static void sendEventWithNetStatus(Context context, String key) {
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // net_status is read from NetUtil.getNetTypeName at send time, so it reflects the network
        // when the event fires.
        map.put("net_status", NetUtil.getNetTypeName(context));
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    public static void sendEventWithNetStatusAndParams(Context context, String key, Map<String, String> map) {
        if (context == null) {
            return;
        }
        // Writes net_status into the caller's own map, so that map must be mutable and the caller
        // sees the added key afterwards. A net_status value the caller supplied is overwritten.
        map.put("net_status", NetUtil.getNetTypeName(context));
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    public static void sendClickEvent(Context context, String key, String subKey, String v) {
        if (context == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(subKey, v);
        // Put after the caller's pair, so a subKey of "net_status" is replaced by the NetUtil
        // value and the event then carries a single entry.
        map.put("net_status", NetUtil.getNetTypeName(context));
        StatisticalManager.getInstance().sendEvent(context, Integer.MAX_VALUE, false, key, map);
    }

    // The names the callers use for the senders above.

    public static void logEvent(Context context, String key) {
        // Each method below only forwards its arguments, so a null context is dropped by the
        // sender it calls.
        sendEvent(context, key);
    }

    public static void sendDevEvent(Context context, String key) {
        sendEventWithoutNetStatus(context, key);
    }

    public static void logEvent(Context context, String key, String subKey, String v) {
        sendEventWithParam(context, key, subKey, v);
    }

    public static void logEventWithParam(Context context, String key, String subKey, String v) {
        sendEventWithParam(context, key, subKey, v);
    }

    public static void sendEventParam(Context context, String key, String subKey, String v) {
        sendEventWithParam(context, key, subKey, v);
    }

    public static void logEventWithParams(Context context, String key, Map<String, String> map) {
        sendEventWithParams(context, key, map);
    }

    public static void logEventParams(Context context, String key, Map<String, String> map) {
        sendEventWithParams(context, key, map);
    }

    public static void logEventWithMap(Context context, String key, Map<String, String> map) {
        sendEventWithParams(context, key, map);
    }

    public static void sendEventMap(Context context, String key, Map<String, String> map) {
        sendEventWithParams(context, key, map);
    }

    public static void logBoostEntry(Context context, String where) {
        sendBoostClick(context, where);
    }

    public static void logCleanEntry(Context context, String where) {
        sendCleanClick(context, where);
    }

    public static void logSecurityEntry(Context context, String where) {
        sendSecurityClick(context, where);
    }

    public static void logBatteryEntry(Context context, String where) {
        sendSaverClick(context, where);
    }

    public static void logCpuCoolerEntry(Context context, String where) {
        sendCoolerClick(context, where);
    }

    public static void logBoostCardClick(Context context, String where) {
        sendBoostClick(context, where);
    }

    public static void logCleanCardClick(Context context, String where) {
        sendCleanClick(context, where);
    }

    public static void logSecurityCardClick(Context context, String where) {
        sendSecurityClick(context, where);
    }

    public static void logBatteryCardClick(Context context, String where) {
        sendSaverClick(context, where);
    }

    public static void logCpuCardClick(Context context, String where) {
        sendCoolerClick(context, where);
    }
}
