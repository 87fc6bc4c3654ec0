/*
 * String and int constants grouped into nested namespaces: file sort orders, layout modes, one
 * custom state value, and a set of string keys. The nested @interface types are used only as
 * holders, since fields declared in an annotation type are implicitly public static final ints.
 * Callers compare against these values, so the numbers and strings themselves must stay stable,
 * while the Java names can be renamed freely.
 */
package com.file.explorer.foundation.constants;

public interface Features {
    /**
     * Four distinct sort codes, numbered 0 to 3; a stored or passed order is only meaningful as
     * one of these.
     */
    @interface FileOrder {
        int sortByName = 0;
        int sortBySize = 1;
        int sortByDate = 2;
        int sortByType = 3;
    }

    /**
     * Two layout codes: 0 for list, 1 for grid.
     */
    @interface LayoutMode {
        int listMode = 0;
        int gridMode = 1;
    }

    interface State {
        int customState = 5;
    }

    /**
     * The string values, not the constant names, are the actual keys; values mix camelCase and
     * snake_case, so always use the constant rather than retyping the text.
     */
    interface Keys {
        String firstAppOpenKey = "first_app_open";
        String isActiveKey = "is_active";

        String layoutModeKey = "layoutMode";
        String fileOrderKey = "fileOrder";
        String showHiddenFilesKey = "showHiddenFiles";
        String showRecentMediasKey = "showRecentMedias";

        String askConfirmKey = "ask_confirm";

        String cleanCacheSizeKey = "clean_cache_size";
        String cleanLastTimeKey = "clean_last_time";

        String securityScanKey = "security_scan";

        String startPageVisibleKey = "start_page_visible";
        String firstOpenTimeKey = "first_open_time";
        String lastBoostTimeKey = "last_boost_time";
        String lastBatteryTimeKey = "last_battery_time";
        String lastCpuTimeKey = "last_cpu_time";
        String lastCleanTimeKey = "last_clean_time";
        String lastSecurityTimeKey = "last_security_time";
        String currentCpuTempKey = "current_cpu_temp";
        String notifyCpuShowTimeKey = "notify_cpu_show_time";
        String notifyBoostShowTimeKey = "notify_boost_show_time";
        String notifyBatteryShowTimeKey = "notify_battery_show_time";
        String notifyCleanShowTimeKey = "notify_clean_show_time";
        String notifySecurityShowTimeKey = "notify_security_show_time";
        String lastNotifyCheckTimeKey = "last_notify_check_time";
        String selectLanguageKey = "select_language";
        String isFirstResultKey = "is_first_result";
        String firstSecurityKey = "first_security";

    }
}
