/*
 * Implements SystemCacheService below API 26 through hidden framework methods found by reflection
 * in the constructor. It uses PackageManager.getPackageSizeInfo and the two
 * clearApplicationUserData signatures on the object from ActivityManagerNative.getDefault. Each
 * list entry is used as a package name. calculateSizes queries every package, and the shared
 * PackageStatsObserver reports cache plus external cache size. clearPaths clears each package's
 * data, and the outcome reaches the callback through the observer, or directly when no call could
 * be made.
 */
package com.file.explorer.clean;

import android.annotation.SuppressLint;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.util.shell.ShellUtils;

import com.file.explorer.foundation.service.SystemCacheService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class LowSystemCacheService implements SystemCacheService {
    public final Object activityManager;
    public final Method clearUserDataMethod;
    public final Method getPackageSizeInfoMethod;
    public final Method legacyClearUserDataMethod;
    public final PackageManager packageManager;

    @SuppressLint("PrivateApi")
    public LowSystemCacheService() {
        this.packageManager = AppContextLike.getAppContext().getPackageManager();

        // If the method is missing the field stays null, and calculateSizes then reports an error
        // for every package.
        Method sizeInfoMethod = null;
        try {
            sizeInfoMethod = this.packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            sizeInfoMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        this.getPackageSizeInfoMethod = sizeInfoMethod;

        // Hidden APIs; each stays null when it cannot be resolved.
        Object manager = null;
        Method clearMethod = null;
        Method legacyClearMethod = null;

        // A failure to find the class or call getDefault leaves all three fields null, so
        // clearUserData always returns false.
        try {
            Class clazz = Class.forName("android.app.ActivityManagerNative");
            manager = clazz.getMethod("getDefault").invoke((Object)null);
            if(manager != null) {
                try {
                    // The four-argument variant is optional. If it is missing, the lookup goes on
                    // to the three-argument one.
                    clearMethod =  manager.getClass().getMethod("clearApplicationUserData", String.class, Boolean.TYPE, IPackageDataObserver.class, Integer.TYPE);
                    clearMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                // A NoSuchMethodException here jumps to the outer catch after manager, and
                // possibly clearMethod, were already set, so only the legacy method stays null.
                legacyClearMethod = manager.getClass().getMethod("clearApplicationUserData", String.class, IPackageDataObserver.class, Integer.TYPE);
                legacyClearMethod.setAccessible(true);
            }
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        this.activityManager = manager;
        this.clearUserDataMethod = clearMethod;
        this.legacyClearUserDataMethod = legacyClearMethod;
    }

    /**
     * Returns false when no request could be made. Otherwise the outcome arrives through the
     * observer. The four-argument method is tried first, and a reflective failure there falls
     * through to the three-argument one.
     */
    private boolean clearUserData(String pn, IPackageDataObserver.Stub observer) {
        if(this.activityManager == null) {
            return false;
        }

        Method method;
        if(this.clearUserDataMethod != null) {
            try {
                method = this.clearUserDataMethod;
                Object[] param = {pn, Boolean.valueOf(true), observer, Integer.valueOf(0)};
                Boolean result = (Boolean)method.invoke(this.activityManager, param);
                return result;
            } catch (IllegalAccessException | InvocationTargetException ignored) {
            }
        }

        if(this.legacyClearUserDataMethod != null) {
            try {
                method = this.legacyClearUserDataMethod;
                Object[] param = {pn, observer, Integer.valueOf(0)};
                Boolean result = (Boolean)method.invoke(this.activityManager, param);
                // A reflective failure in the three-argument call returns false without trying the
                // shell. The shell fallback runs only when both methods are null.
                return result;
            } catch (IllegalAccessException | InvocationTargetException e) {
                return false;
            }
        }

        // Neither reflective method is available; fall back to the shell.
        try {
            // The command's exit code is reported through the observer, as the reflective calls do.
            ShellUtils.CommandResult result = ShellUtils.execCommand("pm clear " + pn, false);
            observer.onRemoveCompleted(pn, result.result == 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void clearPaths(List<String> paths, final ActionCall callback) {
        // One observer serves every package and turns each completion into onSuccess or onError
        // with that package name.
        IPackageDataObserver.Stub observer = new IPackageDataObserver.Stub () {
            @Override
            public void onRemoveCompleted(String pn, boolean succ) throws RemoteException {
                if (succ) {
                    callback.onSuccess(pn);
                } else {
                    callback.onError(pn);
                }
            }
        };
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            String pkName = (String) it.next();
            // Packages whose request could not be issued are reported as errors here instead of
            // through the observer.
            if (!clearUserData(pkName, observer)) {
                callback.onError(pkName);
            }
        }
    }

    @Override
    public void calculateSizes(List<String> paths, CacheCall callback) {
        // One observer is shared by all queries, so results are matched by their package name
        // rather than by call order.
        LowSystemCacheService.PackageStatsObserver observer = new LowSystemCacheService.PackageStatsObserver(callback);
        Iterator it = paths.iterator();
        // The outer loop runs once: the inner loop visits every package and then the method
        // returns.
        while(true) {
            while(it.hasNext()) {
                String pkg = (String)it.next();
                if(this.getPackageSizeInfoMethod == null) {
                    callback.onError(pkg);
                } else {
                    try {
                        this.getPackageSizeInfoMethod.invoke(this.packageManager, new Object[]{pkg, observer});
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        callback.onError(pkg);
                    }
                }
            }
            return;
        }
    }

    public static class PackageStatsObserver extends IPackageStatsObserver.Stub {
        public final CacheCall callback;

        private PackageStatsObserver(CacheCall callback) {
            this.callback = callback;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succ) throws RemoteException {
            // A result counts only when the stats object exists and the call succeeded. Missing
            // stats are reported with a null package name. For example, cacheSize 4096 plus
            // externalCacheSize 1024 reports 5120.
            boolean res = pStats != null && succ;
            String pkgName;
            if(pStats == null) {
                pkgName = null;
            } else {
                pkgName = pStats.packageName;
            }

            if(res) {
                this.callback.onSizeCalculated(pkgName, pStats.cacheSize + pStats.externalCacheSize);
            } else {
                this.callback.onError(pkgName);
            }
        }
    }
}
