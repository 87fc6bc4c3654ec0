/*
 * Loads the main-process modules. onCreate first raises the static main-process flag. It then goes
 * through ApplicationLoader to loadApplication, which creates five generated modules and passes
 * each one to inject. inject tags a module with the application process name and registers it in
 * the ModuleComponent singleton; the modules are installed later.
 */
package androidx.arch.core.loader;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.generate._AndroidAppModule;
import androidx.arch.core.module.generate._AndroidCleanModule;
import androidx.arch.core.module.generate._AndroidExplorerModule;
import androidx.arch.core.module.generate._AndroidExtraModule;
import androidx.arch.core.module.generate._AndroidSecurityModule;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载Module
 */
public class MasterProcessLoader extends ApplicationLoader {
    /**
     * Stays false in any process where this provider's onCreate never runs; CoreServiceInternals
     * reads it to choose a loader.
     */
    public static final AtomicBoolean isMainProcess = new AtomicBoolean(false);

    public static boolean isMainProcess() {
        return isMainProcess.get();
    }

    @Override
    public void inject(@NonNull Module module) {
        module.attachProcess(AppEnvironment.APPLICATION_PROCESS_NAME);
        CoreServiceInternals.loadModule(module);
    }

    @Override
    public void loadApplication() {
        // The order of these calls is not the install order, because
        // ModuleComponent.performInstalled sorts modules by getPriority.
        inject(new _AndroidExtraModule());
        inject(new _AndroidSecurityModule());
        inject(new _AndroidExplorerModule());
        inject(new _AndroidCleanModule());
        inject(new _AndroidAppModule());
    }

    @CallSuper
    @Override
    public final boolean onCreate() {
        // Set before loading, so modules registered during loadApplication already see
        // isMainProcess() as true.
        isMainProcess.set(true);
        return super.onCreate();
    }

}
