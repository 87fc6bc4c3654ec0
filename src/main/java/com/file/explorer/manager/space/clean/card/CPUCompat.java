package com.file.explorer.manager.space.clean.card;

import android.app.ActivityManager;
import android.content.Context;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.SliceComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU temperature readings in degrees Celsius; -126 means that a source has no reading.
 */
public final class CPUCompat {

    public static final float NO_READING = -126.0f;

    /**
     * The kernel's thermal zones that carry the CPU temperature, tried in order. Settable so that
     * a run on another machine reads its own files.
     */
    public static String[] thermalFiles = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/temp1_input",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
    };

    private CPUCompat() {
    }

    /**
     * The first thermal file that holds a plausible value; milli-degrees (as most kernels write
     * them) and tenths are scaled to degrees.
     */
    public static float readTemperature() {
        for (String path : thermalFiles) {
            File file = new File(path);
            if (!file.canRead()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line == null) {
                    continue;
                }
                float value = Float.parseFloat(line.trim());
                while (value > 200f) {
                    value /= 10f;
                }
                if (value > 0f) {
                    return value;
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return NO_READING;
    }

    /**
     * The battery's temperature from the sticky battery broadcast, kept by the BatteryCompat slice.
     */
    public static float readFallbackTemperature() {
        BatteryCompat battery = SliceComponent.getDefault().getSlice(BatteryCompat.class);
        if (battery == null) {
            return NO_READING;
        }
        return battery.getTemperature();
    }

    /**
     * Without a sensor: 35 degrees plus up to 10 more with the share of memory in use.
     */
    public static float estimateTemperature() {
        ActivityManager am = (ActivityManager) AppContextLike.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        float used = info.totalMem <= 0 ? 0.5f : 1f - (float) info.availMem / info.totalMem;
        return 35f + 10f * used;
    }
}
