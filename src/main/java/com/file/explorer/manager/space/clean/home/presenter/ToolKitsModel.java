/*
 * Builds the five tool cards and reads the metrics shown on them. Each ToolKit gets an id from 0
 * to 4, labels and icons, and a lambda that produces the card's description text. Those lambdas
 * call the metric methods below. The metric methods read preference stores, ActivityManager and
 * CPU readers, and fall back to random values in several cases. lastMemoryUsage is shared state:
 * the phone-boost lambda writes it, and getMemoryUsage(true) reads it back.
 */
package com.file.explorer.manager.space.clean.home.presenter;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.util.file.FileUtil;

import arch.talent.permissions.PermissionsDog;

import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.bean.ToolKit;
import com.file.explorer.manager.space.clean.card.CPUCompat;
import com.file.explorer.manager.space.clean.home.ToolKitManager;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class ToolKitsModel implements ToolKits.Model {

    // -126 marks a temperature that could not be read
    public float cpuTemperature = -126.0F;
    /**
     * Last percentage shown on the phone-boost card; 0 until that card's description is first
     * computed.
     */
    public int lastMemoryUsage;

    @Override
    public List<ToolKit> getToolKits() {
        List<ToolKit> toolkits = new ArrayList<>();
        Resources r = Resource.getResource();
        final Application ctx = AppContextLike.getAppContext();
        // Junk card: without write-storage permission it shows a no-permission text; otherwise it
        // shows the size from getJunkSize, or the no-junk text when that size is 0 or less.
        ToolKit tk = new ToolKit((kit, invalidateCache) -> {
            if (PermissionsDog.hasPermissions(ctx, 0,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                long freeSize = getJunkSize(false);
                if (freeSize <= 0) {
                    return r.getString(R.string.app_no_junks);
                } else {
                    return r.getString(R.string.app_junk_clean_desc,
                            FileUtil.formatFileSize(freeSize));
                }
            } else {
                return r.getString(R.string.app_junk_no_permissions);
            }
        }, 0, r.getString(R.string.app_card_junk_clean),
                R.mipmap.ic_card_clean,
                r.getString(R.string.app_card_action_clean));
        toolkits.add(tk);
        // Always asks for a full memory reading and stores it, so a later getMemoryUsage(true) has
        // a value to compare against.
        tk = new ToolKit((kit, zeroDelay) -> {
            int pct = getMemoryUsage(false);
            lastMemoryUsage = pct;
            return r.getString(R.string.app_phone_boost_desc, String.valueOf(pct));
        }, 1,
                r.getString(R.string.app_card_phone_boost),
                R.mipmap.ic_card_boost,
                r.getString(R.string.app_card_action_boost));
        toolkits.add(tk);
        // A negative result means no scan was ever recorded and asks for one; 0 days shows the
        // safe text; otherwise the day count is shown.
        tk = new ToolKit((kit, isRefresh) -> {
            int days = getSecurityScanDays();
            if (days < 0)
                return r.getString(R.string.app_phone_security_scan);
            else if (days == 0)
                return r.getString(R.string.app_security_safe);
            else return r.getString(R.string.app_phone_security_desc, String.valueOf(days));
        }, 2,
                r.getString(R.string.app_card_security),
                R.mipmap.ic_card_security,
                r.getString(R.string.app_card_action_scan));
        toolkits.add(tk);
        // Stores the count on the kit as well as in the text; the battery card's count can be
        // passed on to openBatterySaver. A count of 0 or less shows the battery-fine text.
        tk = new ToolKit((kit, zeroDelay) -> {
            int count = getRunningAppCount(zeroDelay);
            kit.setCount(count);
            if (count <= 0)
                return Resource.getString(R.string.app_battery_well);
            return r.getString(R.string.app_phone_battery_desc, String.valueOf(count));
        }, 3,
                r.getString(R.string.app_card_battery_saver),
                R.mipmap.ic_card_battery,
                r.getString(R.string.app_card_action_optimize));
        toolkits.add(tk);
        // The temperature text comes from ToolKitManager's formatter, not from getCpuTemperature
        // in this class.
        tk = new ToolKit((kit, noDelay) -> r.getString(R.string.app_phone_cpu_desc,
                String.valueOf(ToolKitManager.getInstance().formatCpuTemperature())), 4,
                r.getString(R.string.app_card_cpu_cooler),
                R.mipmap.ic_card_cpu,
                r.getString(R.string.app_card_action_cool_down));
        toolkits.add(tk);
        return toolkits;
    }


    @Override
    public long getJunkSize(boolean invalidateCache) {
        KeyValueStore prefs = PrefsProvider.get("clean");
        // -1 means no size has been saved in the "clean" store yet.
        final long freeSize = prefs.getLong("clean_cache_size", -1L);
        if (freeSize < 0) {
            // With nothing saved, returns a random value in [2147483648, 3221225471].
            // invalidateCache does not change the result.
            return new Random().nextInt(1073741824) + 1073741824 * 2L;
        }
        return freeSize;
    }

    @Override
    public float getCpuTemperature(boolean zeroDelay) {
        // A quick value is only possible after a real reading; it subtracts a random fraction in
        // [0, 1), so 45.0 gives a value between 44.0 and 45.0.
        if (zeroDelay) {
            if (cpuTemperature != -126.0F) {
                float value = new Random().nextFloat();
                return cpuTemperature - value;
            }
        }
        // Tries the primary reader, then the fallback, taking the first result that is not the
        // -126 marker. The estimate is returned as is.
        float temperature = CPUCompat.readTemperature();
        if (temperature != -126.0F)
            return temperature;
        temperature = CPUCompat.readFallbackTemperature();
        if (temperature != -126.0F)
            return temperature;
        temperature = CPUCompat.estimateTemperature();
        return temperature;
    }

    @Override
    public int getSecurityScanDays() {
        KeyValueStore prefs = PrefsProvider.get("security");
        long now = System.currentTimeMillis();
        long recent = prefs.getLong("security_scan", -1L);
        // -1 tells the security card that no scan time was stored.
        if (recent < 0)
            return -1;
        long diff = now - recent;
        // Whole days, rounded down: a scan 36 hours ago gives 1.
        return (int) TimeUnit.MILLISECONDS.toDays(diff);
    }

    @Override
    public int getRunningAppCount(boolean zeroDelay) {
        // The quick path skips ActivityManager and reports 0, which the battery card shows as the
        // battery-fine text.
        if (zeroDelay)
            return 0;
        int totalCount = 0;
        ActivityManager am = (ActivityManager) AppContextLike
                .getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        if (procInfo != null) {
            for (ActivityManager.RunningAppProcessInfo process : procInfo) {
                // Counts packages rather than processes: one process hosting three packages adds
                // 3.
                totalCount += (process.pkgList == null) ? 0 : process.pkgList.length;
            }
        }
        Random random = new Random();
        // Totals under 10 are replaced by a random value from 20 to 29.
        if (totalCount < 10)
            totalCount = 20 + random.nextInt(10);
        return totalCount;
    }

    @Override
    public int getMemoryUsage(boolean zeroDelay) {
        ActivityManager am = (ActivityManager) AppContextLike.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        long availMem = outInfo.availMem;
        long totalMem = outInfo.totalMem;
        // Example: total 4,000,000,000 and available 1,000,000,000 give 75.
        int usedPercent = (int) (((float) (totalMem - availMem) / totalMem) * 100.0F);
        // With zeroDelay the result never exceeds the stored value: a stored 70 and a current 62
        // return 62, while a stored 50 and a current 62 return 49.
        if (!zeroDelay)
            return usedPercent;
        else if (lastMemoryUsage > usedPercent)
            return usedPercent;
        else
            return lastMemoryUsage - 1;
    }
}
