package com.file.explorer.foundation.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which vendor ROM the device runs, read from the system properties the vendors set.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
                || "huawei".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT));
    }

    /**
     * MIUI and EMUI report mounted volumes with state 0 (unmounted) through the hidden
     * VolumeInfo, so StorageUtils cannot trust a zero state there.
     */
    public static boolean isVolumeStateUnreliable() {
        return isMiui() || isEmui();
    }

    /**
     * The value of a system property, or "" when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
