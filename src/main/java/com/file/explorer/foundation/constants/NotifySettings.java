package com.file.explorer.foundation.constants;

/**
 * Two string values naming notification setting kinds: charging and reminder.
 */
public interface NotifySettings {
    String notifyCharging = "charging";
    String notifyReminder = "reminder";
}
