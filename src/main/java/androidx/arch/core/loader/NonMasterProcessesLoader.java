/*
 * Loads modules for processes other than the main one. It is built around an existing Application,
 * which it returns as its Context. loadApplication stores the current process name before loading
 * modules, so that inject can tag each module with it.
 */
package androidx.arch.core.loader;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.Module;

/**
 * 加载非主进程Module
 */
public class NonMasterProcessesLoader implements ProcessLoader {
    public final Application mApp;
    /**
     * Null until loadApplication runs, so an inject call made before then attaches a null process
     * name.
     */
    public String mProcessName;

    public NonMasterProcessesLoader(Application app) {
        mApp = app;
    }

    @Override
    public Context getContext() {
        return mApp;
    }

    @Nullable
    public String getCurrentProcessName() {
        return mProcessName;
    }

    @Override
    public void inject(@NonNull Module module) {
        module.attachProcess(mProcessName);
        CoreServiceInternals.loadModule(module);
    }

    @Override
    public final void loadApplication() {
        mProcessName = AppEnvironment.CURRENT_PROCESS_NAME;
        loadMultiProcessModules();
    }

    private void loadMultiProcessModules() {

    }

}
