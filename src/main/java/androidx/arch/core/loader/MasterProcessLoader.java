package androidx.arch.core.loader;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.Module;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载Module
 */
public class MasterProcessLoader extends ApplicationLoader {
    /**
     * Set to true only in MasterProcessLoader.onCreate, so it stays false in any process where
     * this provider is not created.
     */
    public static final AtomicBoolean isMainProcess = new AtomicBoolean(false);

    public static boolean isMainProcess() {
        return isMainProcess.get();
    }

    /**
     * Every module injected here is tagged with the application process name, not the current
     * process name.
     */
    @Override
    public void inject(@NonNull Module module) {
        module.attachProcess(AppEnvironment.APPLICATION_PROCESS_NAME);
        CoreServiceInternals.loadModule(module);
    }

    /**
     * The generated modules of the app (androidx.arch.core.module.generate), in injection order.
     * They are named rather than referenced so that the framework compiles without the app.
     */
    public static final String[] GENERATED_MODULES = {
            "androidx.arch.core.module.generate._AndroidExtraModule",
            "androidx.arch.core.module.generate._AndroidSecurityModule",
            "androidx.arch.core.module.generate._AndroidExplorerModule",
            "androidx.arch.core.module.generate._AndroidCleanModule",
            "androidx.arch.core.module.generate._AndroidAppModule",
    };

    @Override
    public void loadApplication() {
        for (String moduleClass : GENERATED_MODULES) {
            try {
                inject((Module) Class.forName(moduleClass).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to load module " + moduleClass, e);
            }
        }
    }

    /**
     * Declared final so the flag is always set before super.onCreate loads the modules.
     */
    @CallSuper
    @Override
    public final boolean onCreate() {
        // Must come before super.onCreate so modules see isMainProcess() as true during
        // registration.
        isMainProcess.set(true);
        return super.onCreate();
    }

}
