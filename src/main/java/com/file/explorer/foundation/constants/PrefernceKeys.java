/*
 * String keys for six notification toggles; each value is "notify_" followed by the toggle kind,
 * such as boost or charging.
 */
package com.file.explorer.foundation.constants;

public interface PrefernceKeys {
    String notifyReminderKey = "notify_reminder";
    String notifyBoostKey = "notify_boost";
    String notifyCleanKey = "notify_clean";
    String notifySecurityKey = "notify_security";
    String notifyBatteryKey = "notify_battery";
    String notifyChargingKey = "notify_charging";
}
