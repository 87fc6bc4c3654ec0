package com.file.explorer.foundation.constants;

/**
 * Route path strings, each beginning with a slash, for screens such as home, search, explorer,
 * cleaning, security, toolkit pages, sharing, permission and reminders. Routing matches on these
 * exact strings, so the value matters rather than the constant name.
 */
public interface Pages {
    String pageError = "/error";
    String pageHome = "/home";
    String pageSearch = "/search";
    String pageExplorer = "/explorer";
    String pageFileStore = "/file_store";
    String pageClean = "/clean";
    String pageSecurity = "/security";
    String pageCpu ="/cpu";
    String pageBattery ="/battery";
    String pageToolkitMaster = "/toolkit_master";
    /**
     * Lookups must match this value exactly as written, "/toolkit_confim", not a spelling derived
     * from the constant name.
     */
    String pageToolkitConfirm = "/toolkit_confim";
    String pageAbout = "/about";
    String pageNotifySwitch = "/notify_switch";
    String pageShareDevices = "/share_devices";
    String pageWifiShare = "/wifi_share";
    String pageTransferPc = "/transfer_pc";
    String pageConnections = "/connections";
    String pageToolkitResult = "/toolkit_result";
    String pageNotifySplash = "/notify_splash";
    String pagePermission = "/permission";

    String pageUninstall = "/uninstall";

    String pageReminderClean = "/reminder_clean";
    String pageReminderBoost = "/reminder_boost";
    String pageReminderCpu = "/reminder_cpu";
    String pageReminderBattery = "/reminder_battery";

    /**
     * Holds the same value as pageBattery, so both constants lead to the same route.
     */
    String pageBatteryAlt ="/battery";
}
