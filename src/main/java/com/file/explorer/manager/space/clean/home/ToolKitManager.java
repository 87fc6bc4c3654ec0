/*
 * Decides whether to show reminder notifications for battery, boost, clean, CPU and security, and
 * supplies the CPU temperature and memory usage figures shown for them. Each shouldNotify* check
 * passes only when its enabled flag is on, enough time has passed since its reminder was last
 * shown and since its feature was last used, and, for battery and CPU, a sensor value crosses a
 * threshold. A check that passes stores the current time as its show time, so calling it both
 * tests and records a reminder. All state lives in the "app" preference store, shared through one
 * lazily created instance.
 */
package com.file.explorer.manager.space.clean.home;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.SliceComponent;

import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.card.CPUCompat;

import storage.core.app.prefs.provider.PrefsProvider;

import java.text.DecimalFormat;
import java.util.Random;

public class ToolKitManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ToolKitManager instance;
    /**
     * A notification is raised only when the CPU reading is above 40, or the battery level is 32
     * or lower.
     */
    public int cpuThreshold = 40;
    public int batteryThreshold = 32;

    public KeyValueStore prefs = PrefsProvider.get("app");

    public static ToolKitManager getInstance() {
        if (instance == null) {
            synchronized (ToolKitManager.class) {
                if (instance == null) {
                    instance = new ToolKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result has one decimal place and lies in the range from floor inclusive to ceil
     * exclusive. For example, 37 and 39 give 370 + nextInt(20), which is 37.0 to 38.9. A ceil
     * below floor returns 0.
     */
    private float randomBetween(int floor, int ceil) {
        if (ceil < floor) {
            return 0f;
        }
        int intValue10 = floor * 10;
        return (intValue10 + new Random().nextInt((ceil * 10) - intValue10)) / 10f;
    }

    public boolean shouldNotifyBattery() {
        if (!prefs.getBoolean("notify_battery", true)) {
            return false;
        }

        // This reminder appears at most once every 24 hours.
        if (System.currentTimeMillis() - prefs.getLong("notify_battery_show_time") < 1000 * 60 * 60 * 24L) {
            return false;
        }

        // It is also skipped within an hour of the battery feature's last use.
        if (System.currentTimeMillis() - prefs.getLong("last_battery_time") < 1000 * 60 * 60L) {
            return false;
        }

        BatteryCompat batteryCompat = SliceComponent.getDefault().getSlice(BatteryCompat.class);
        if (batteryCompat.getBatteryLevel() > batteryThreshold) {
            return false;
        }

        // The show time is stored only when every check passes, which starts the next 24-hour
        // wait.
        prefs.put("notify_battery_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyBoost() {
        if (!prefs.getBoolean("notify_boost", true)) {
            return false;
        }

        // Boost uses the same 24-hour and one-hour windows as battery, but has no sensor check.
        if (System.currentTimeMillis() - prefs.getLong("notify_boost_show_time") < 1000 * 60 * 60 * 24L) {
            return false;
        }

        if (System.currentTimeMillis() - prefs.getLong("last_boost_time") < 1000 * 60 * 60L) {
            return false;
        }
        prefs.put("notify_boost_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyClean() {
        if (!prefs.getBoolean("notify_clean", true)) {
            return false;
        }

        // Clean waits two days between reminders and three hours after the feature's last use.
        if (System.currentTimeMillis() - prefs.getLong("notify_clean_show_time") < 1000 * 60 * 60 * 24 * 2L) {
            return false;
        }

        if (System.currentTimeMillis() - prefs.getLong("last_clean_time") < 1000 * 60 * 60 * 3L) {
            return false;
        }

        prefs.put("notify_clean_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifyCpu() {
        // The CPU check is controlled by the notify_reminder flag. Both of its windows are three
        // hours.
        if (!prefs.getBoolean("notify_reminder", true)) {
            return false;
        }

        if (System.currentTimeMillis() - prefs.getLong("notify_cpu_show_time") < 1000 * 60 * 60 * 3L) {
            return false;
        }

        if (System.currentTimeMillis() - prefs.getLong("last_cpu_time") < 1000 * 60 * 60 * 3L) {
            return false;
        }
        float readCpuTemperature = getInstance().readCpuTemperature();
        // Written as a negation, this rejects a NaN reading as well as one at or below the
        // threshold.
        if (!(readCpuTemperature > ((float) cpuThreshold))) {
            return false;
        }

        prefs.put("notify_cpu_show_time", System.currentTimeMillis());
        return true;
    }

    public boolean shouldNotifySecurity() {
        if (!prefs.getBoolean("notify_security", true)) {
            return false;
        }

        // Security uses the same two-day and three-hour windows as clean.
        if (System.currentTimeMillis() - prefs.getLong("notify_security_show_time") < 1000 * 60 * 60 * 24 * 2L) {
            return false;
        }

        if (System.currentTimeMillis() - prefs.getLong("last_security_time") < 1000 * 60 * 60 * 3L) {
            return false;
        }

        prefs.put("notify_security_show_time", System.currentTimeMillis());
        return true;

    }

    // -126 marks a reading that is not available, so the next source is tried
    public float readCpuTemperature() {
        float cpuTemp = CPUCompat.readTemperature();
        if (cpuTemp != -126.0f) {
            return cpuTemp;
        }
        float temperature = CPUCompat.readFallbackTemperature();
        if (temperature != -126.0f) {
            return temperature;
        }
        // The estimate is the last resort, and its value is returned without a sentinel check.
        return CPUCompat.estimateTemperature();
    }

    /**
     * The reading is shown with one decimal place, for example 38.46 as "38.5℃". If formatting
     * throws, the plain float text is used.
     */
    public String formatCpuTemperature() {
        float cpuTemperature = getCpuTemperature();
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(cpuTemperature));
            sb.append("℃");
            return sb.toString();
        } catch (Exception e) {
            return cpuTemperature + "℃";
        }
    }

    public int getMemoryUsagePercent(Context context) {
        // The fallback is a usage between 50% and 59%. It is used when the total is 0, and also
        // when it is lower than the real value within 30 minutes of last_boost_time.
        float randomUsage = (new Random().nextInt(10) + 50) / 100.0f;
        ActivityManager activityManager = (ActivityManager) AppContextLike.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long total = memoryInfo.totalMem;
        long availMem = memoryInfo.availMem;
        if (total != 0) {
            float usage = 1.0f - (((float) availMem) * 1.0f) / ((float) total);
            // right after a boost the real value is only shown when it is below the random one
            if ((System.currentTimeMillis() - PrefsProvider.get("app").getLong("last_boost_time")) / 1000 >= 1800
                    || usage < randomUsage) {
                randomUsage = usage;
            }
        }

        // The fraction is truncated to a whole percent. For example, 4 GB total with 1 GB free
        // gives 0.75, shown as 75. Within 30 minutes of a boost with a random value of 0.53, the
        // 0.75 reading is not lower, so 53 is shown.
        return (int) (randomUsage * 100.0f);
    }

    public float getCpuTemperature() {
        float f = PrefsProvider.get("app").getFloat("current_cpu_temp", 0f);
        // A stored value above 39 is replaced by a value in 37–39 within 30 minutes of
        // last_cpu_time, and is returned unchanged after that.
        if (f > 39f) {
            return ((System.currentTimeMillis() - PrefsProvider.get("app").getLong("last_cpu_time")) / 1000) < 1800 ? randomBetween(37, 39) : f;
        }

        // 0 is the default for an unset key, and in that case a live reading is taken.
        if (f == 0f) {
            f = readCpuTemperature();
        }

        // Values below 10 or above 60 are replaced by a random value from 36.0 to 47.9. For
        // example, a stored 5 never appears.
        return f < 10f || f > 60f ? randomBetween(36, 48) : f;
    }
}
