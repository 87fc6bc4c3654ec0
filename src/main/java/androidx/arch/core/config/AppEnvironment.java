/*
 * Holds process-wide app facts in static fields that are filled once, when the class initializes.
 * It reads the Application stored by CoreServiceModule and resolves the current process name. It
 * then loads the debuggable flag, version code and name, target SDK, label and declared process
 * name from PackageInfo. If any lookup fails, placeholder values ("N/A", -1, false) are used
 * instead. The static block runs on first access, so CoreServiceModule.onInstall must store the
 * Application before anything touches this class; otherwise every field keeps its placeholder for
 * the life of the process.
 */
package androidx.arch.core.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.arch.core.loader.MasterProcessLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public final class AppEnvironment {

    public static final String UNKNOWN_INFO = "N/A";
    public static final int INVALIDATE_VERSION_CODE = -1;
    /**
     * True on builds whose type contains "debug" or equals "eng"; this does not depend on the
     * app's own debuggable flag.
     */
    public static final boolean DEBUG_DEVICE = Build.TYPE.toLowerCase(Locale.ROOT).contains("debug") || Build.TYPE.toLowerCase(Locale.ROOT).equals("eng");

    public static boolean DEBUG;
    public static int VERSION_CODE;
    public static int TARGET_VERSION_CODE; // 获取build.gradle 中targetSdkVersion的值
    public static String VERSION_NAME;
    public static String APPLICATION_NAME;

    /*当前进程名*/
    public static final String CURRENT_PROCESS_NAME;

    /*application 声明的进程名*/
    public static String APPLICATION_PROCESS_NAME;


    static {

        Application mValidatedApp = CoreServiceModule.getApplication();

        // Runs before the null check below, so a null app falls back to the placeholder here.
        CURRENT_PROCESS_NAME = mValidatedApp != null ? getProcessName(mValidatedApp) : UNKNOWN_INFO;

        // The do-while(false) lets each failed lookup break out to the single fallback block
        // below.
        boolean resolved = false;

        do{

            if (mValidatedApp == null) break;

            PackageManager pm = mValidatedApp.getPackageManager();

            if (pm == null) break;

            PackageInfo pi = getPackageInfo(pm, mValidatedApp.getPackageName());

            if (pi == null) break;

            ApplicationInfo ai = pi.applicationInfo;
            // DEBUG follows the app's debuggable manifest flag, unlike DEBUG_DEVICE.
            DEBUG = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            VERSION_CODE = pi.versionCode;
            TARGET_VERSION_CODE = ai.targetSdkVersion;
            VERSION_NAME = pi.versionName;
            APPLICATION_NAME = (String) ai.loadLabel(pm);
            APPLICATION_PROCESS_NAME = ai.processName;
            resolved = true;

        } while (false);

        // Every break happens before any field is set, so this block assigns all six placeholders
        // in one place.
        if (!resolved) {
            DEBUG = false;
            VERSION_CODE = INVALIDATE_VERSION_CODE;
            TARGET_VERSION_CODE = INVALIDATE_VERSION_CODE;
            VERSION_NAME = UNKNOWN_INFO;
            APPLICATION_NAME = UNKNOWN_INFO;
            APPLICATION_PROCESS_NAME = UNKNOWN_INFO;
        }

    }

    /**
     * Catches any Throwable, including NameNotFoundException, and returns null so callers can
     * treat a failure as an absent package.
     */
    public static PackageInfo getPackageInfo(final PackageManager pm, final String pkgName) {
        try {
            return pm.getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Tries four sources in order and returns null if all of them fail. First comes the
     * application's declared process name, used when MasterProcessLoader reports the main process.
     * Next is Application.getProcessName() on API 28 and above. Then it calls
     * ActivityThread.currentProcessName() by reflection, and last it looks for a pid match in
     * ActivityManager's running-process list.
     */
    public static String getProcessName(Context context) {
        if (MasterProcessLoader.isMainProcess())
            return context.getApplicationInfo().processName;

        // must be a non-main process now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            /*反射调用 ActivityThread.currentProcessName() 获取进程名*/
            Class<?> clazz = Class.forName("android.app.ActivityThread"
                    , false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // The method is static, so invoke takes a null receiver; a result that is not a String
            // falls through to the ActivityManager search.
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            // Reflection errors are only printed, and the next fallback still runs.
            e.printStackTrace();
        }

        //反射失败时通过 ActivityManager 查找当前进程
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
            if (runningAppProcessInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                    // The first entry whose pid equals this process's pid supplies the name.
                    if (pid == appProcess.pid) return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static class Runtime {
    }
}
