/*
 * Module that records the Application on install and then instantiates and registers Chip classes
 * named in the manifest metadata. onInstall stores the app in the static mAppRef, which
 * AppEnvironment reads, and times injectManifestChips. The elapsed time is logged only when debug
 * logging is enabled for the tag. injectManifestChips treats each meta-data entry whose value
 * equals "arch.service.chip" as a Chip class name, builds that class through parseModule and
 * passes the result to register. Any failure to load or construct a listed class throws and aborts
 * the install.
 */
package androidx.arch.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.arch.core.module.Chip;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CoreServiceModule extends androidx.arch.core.module.Module {

    public static final String TAG = "CoreServiceModule";
    public static final String VALUE_CHIP_META = "arch.service.chip";
    /**
     * Public and static, and it stays null until onInstall runs, so if AppEnvironment initializes
     * earlier it sees null.
     */
    public static Application mAppRef;

    public static Application getApplication() {
        return mAppRef;
    }

    @Override
    public void onInstall(Application app) {
        // Set before chip loading, so Chip constructors run below can already reach the
        // Application through getApplication.
        mAppRef = app;
        final long startTime = System.currentTimeMillis();
        injectManifestChips(app);
        // Elapsed wall-clock milliseconds; for example, a start of 1000 and an end of 1042 give
        // 42.
        final long injectManifestChipsCostTime = System.currentTimeMillis() - startTime;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "CoreServiceModule install chips cost time :" + injectManifestChipsCostTime);
        }
    }

    @Override
    public void onUninstall(Application app) {

    }

    private void injectManifestChips(Context applicationContext) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Load META-INF metadata modules");
        }

        try {
            ApplicationInfo appInfo =
                    applicationContext
                            .getPackageManager()
                            .getApplicationInfo(
                                    applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return;
            }

            //初始化自定义 Chip
            for (String key : appInfo.metaData.keySet()) {
                // The meta-data key is the class name and the value is the marker, so only keys
                // whose value matches VALUE_CHIP_META are loaded and all other entries are
                // ignored.
                if (VALUE_CHIP_META.equals(appInfo.metaData.get(key))) {
                    Chip chip = parseModule(key);
                    register(chip);
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        String format = "Loaded Chip class: ";
                        Log.d(TAG, format + key);
                    }
                }
            }
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Meta loading complete");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry for the app's own package is turned into an unchecked exception.
            throw new RuntimeException("Unable to find metadata to parse Chips", e);
        }
    }

    public static Chip parseModule(String className) {
        Class<?> clazz;
        try {
            // A class name that cannot be found becomes an IllegalArgumentException that keeps the
            // original cause.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find Chip implementation", e);
        }

        Object module = null;
        try {
            // Needs a no-argument constructor; getDeclaredConstructor also finds non-public ones,
            // but without setAccessible a private constructor fails with IllegalAccessException.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (InstantiationException
                | IllegalAccessException
                | NoSuchMethodException
                | InvocationTargetException e) {
            // This call always throws, so module is non-null after the try, and the check below
            // only rejects classes that are not Chips.
            throwInstantiateGlideModuleException(clazz, e);
        }

        if (!(module instanceof Chip)) {
            throw new RuntimeException("Expected instanceof Chip, but found: " + module);
        }
        return (Chip) module;
    }

    /**
     * Never returns normally; it wraps the cause in a RuntimeException that names the class.
     */
    public static void throwInstantiateGlideModuleException(Class<?> clazz, Exception e) {
        throw new RuntimeException("Unable to instantiate Chip implementation for " + clazz, e);
    }

    @Override
    public String getModuleId() {
        // The TAG string also serves as this module's id.
        return TAG;
    }
}
