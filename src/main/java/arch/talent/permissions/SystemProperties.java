package arch.talent.permissions;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class, by reflection).
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    /**
     * The property's value; "" when it is unset or cannot be read.
     */
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /**
     * True on systems that gate permissions through app ops on top of Android's own model
     * (MIUI, Flyme): there a permission held by the package can still be switched off.
     */
    public static boolean isSystemRestricted() {
        return !TextUtils.isEmpty(get("ro.miui.ui.version.name"))
                || get("ro.build.display.id").toLowerCase(Locale.ENGLISH).contains("flyme");
    }
}
