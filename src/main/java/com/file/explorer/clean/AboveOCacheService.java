/*
 * Implements SystemCacheService for Android O and later. calculateSizes asks StorageStatsManager
 * for each package's cache bytes on each storage volume. clearPaths asks PackageManager, through a
 * method found by reflection, to delete each package's cache. clearPaths writes a clean_last_time
 * value to the "clean" preferences, and for one day after that, calculateSizes reports zero for
 * every package without querying. All results go back through the callbacks, keyed by package
 * name.
 */
package com.file.explorer.clean;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;
import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.service.SystemCacheService;

import storage.core.app.prefs.provider.PrefsProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 获取系统缓存大小，只有O及以上支持，系统API受限
 */

@RequiresApi(api = Build.VERSION_CODES.O)
public final class AboveOCacheService implements SystemCacheService {

    public final StorageStatsManager statsManager;
    public final StorageManager storageManager;
    public final PackageManager packageManager;
    /**
     * This is null when PackageManager has no public deleteApplicationCacheFiles(String,
     * IPackageDataObserver) method; clearPaths then reports an error for every package.
     */
    public final Method deleteCacheMethod;

    public AboveOCacheService() {
        Application app = AppContextLike.getAppContext();
        statsManager = app.getSystemService(StorageStatsManager.class);
        storageManager = app.getSystemService(StorageManager.class);
        packageManager = app.getPackageManager();
        Method deleteCache = null;
        try {
            deleteCache = packageManager.getClass()
                    .getMethod("deleteApplicationCacheFiles",
                            String.class,
                            IPackageDataObserver.class);
        } catch (NoSuchMethodException ignored) {
        }
        deleteCacheMethod = deleteCache;
    }

    @Override
    public void calculateSizes(List<String> packageNames, CacheCall callback) {
        // The default of -1 means no clean has been recorded, so the elapsed time is far above one
        // day and sizes are queried.
        long lastCleanTime = PrefsProvider.get("clean").getLong("clean_last_time", -1L);
        long now = System.currentTimeMillis();
        // For example, a clean recorded 2 hours ago gives 7,200,000 ms, which is below 86,400,000,
        // so each package reports 0 bytes.
        if (now - lastCleanTime < TimeUnit.DAYS.toMillis(1)) {
            for (String pkg : packageNames) {
                callback.onSizeCalculated(pkg, 0);
            }
            return;
        }

        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        for (String pkg : packageNames) {
            reportCacheSize(storageVolumes, pkg, callback);
        }
    }

    @Override
    public void clearPaths(List<String> packageNames, ActionCall callback) {
        long now = System.currentTimeMillis();
        // The time is stored before any deletion is attempted, so even a clean whose reflective
        // call fails starts the one-day window of zero sizes.
        PrefsProvider.get("clean").put("clean_last_time", now);

        // A single observer serves every package and tells them apart by the packageName passed to
        // onRemoveCompleted.
        IPackageDataObserver.Stub observer = new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                if (succeeded) {
                    callback.onSuccess(packageName);
                } else {
                    callback.onError(packageName);
                }
            }
        };

        for (String path : packageNames) {
            // A false result means the delete request could not be made, so the error is reported
            // here directly.
            boolean invoked = invokeDeleteCache(path, observer);
            if (!invoked) {
                callback.onError(path);
            }
        }
    }

    private void reportCacheSize(List<StorageVolume> volumes, String pkg, CacheCall callback) {
        for (StorageVolume volume : volumes) {
            // getUuid returns null for the primary shared volume, which is mapped to
            // StorageManager.UUID_DEFAULT below.
            String uuidStr = volume.getUuid();
            // A package that is not installed gets a single onError, and its remaining volumes are
            // skipped.
            int uid = getUid(pkg);
            if (uid == -1) {
                callback.onError(pkg);
                return;
            }
            try {
                // A removable volume's id is a short serial, not a UUID; it is reported as an error.
                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                StorageStats stats = statsManager.queryStatsForUid(uuid, uid);
                long cacheBytes = stats.getCacheBytes();
                // This runs once for each volume queried successfully, so one package can receive
                // several size callbacks.
                callback.onSizeCalculated(pkg, cacheBytes);
            } catch (Throwable ignored) {
                // Catching Throwable covers both the UUID parse failure and any error from the
                // stats query; the loop then goes on to the next volume.
                callback.onError(pkg);
            }
        }
    }

    private int getUid(String pkg) {
        int uid = -1;
        try {
            ApplicationInfo info = packageManager
                    .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // The value -1 tells the caller the package is not installed.
        return uid;
    }

    private boolean invokeDeleteCache(String packageName, IPackageDataObserver.Stub callback) {
        if (deleteCacheMethod == null) {
            return false;
        }
        try {
            // An exception thrown inside the system method arrives wrapped in
            // InvocationTargetException and makes this return false.
            deleteCacheMethod.invoke(packageManager, packageName, callback);
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
