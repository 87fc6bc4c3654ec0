/*
 * Static entry points that forward to the ModuleComponent singleton. attachBaseContext installs
 * only the core module. onCreateApplication loads modules for a non-main process when needed, then
 * installs every registered module. onApplicationTerminate uninstalls them all.
 */
package androidx.arch.core.module;

import android.app.Application;

import androidx.arch.core.loader.MasterProcessLoader;
import androidx.arch.core.loader.NonMasterProcessesLoader;

public final class CoreServiceInternals {
    public static void attachBaseContext(Application base) {
        ModuleComponent.getDefault().installCoreModule(base);
    }

    /**
     * 注册模块
     *
     * @param module 实例
     */
    public static void loadModule(Module module) {
        ModuleComponent.getDefault().register(module);
    }

    public static void onApplicationTerminate(final Application app) {
        ModuleComponent.getDefault().performUninstalled(app);
    }

    public static void onCreateApplication(final Application application) {
        // False in any process where MasterProcessLoader.onCreate has not run, so the other loader
        // registers that process's modules first.
        if (!MasterProcessLoader.isMainProcess()) {
            new NonMasterProcessesLoader(application).loadApplication();
        }
        ModuleComponent.getDefault().performInstalled(application);
    }

    public static void unloadModule(Module module) {
        ModuleComponent.getDefault().unregister(module);
    }

    public static void unloadModule(String moduleId) {
        ModuleComponent.getDefault().unregister(moduleId);
    }

}
