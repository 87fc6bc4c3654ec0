/*
 * Holds one process-wide registry of modules keyed by module id, plus a core module created in the
 * constructor and kept outside the map. installCoreModule installs only the core module.
 * performInstalled installs every registered module once, highest priority first.
 * performUninstalled uninstalls the core module, then the registered ones, and empties the map.
 * Lookups, counts and dumps see only the map, never the core module.
 */
package androidx.arch.core.module;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.config.CoreServiceModule;
import androidx.arch.core.service.PolymericInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局内单例
 */
public final class ModuleComponent implements PolymericInjector<Module> {
    public static final ModuleComponent _IMPL = new ModuleComponent();

    public static ModuleComponent getDefault() {
        return _IMPL;
    }

    /**
     * A module registered under an id that is already present replaces the earlier module.
     */
    public final Map<String, Module> mModules = new HashMap<>();
    public final Module mCoreModule;
    public boolean mInstalled = false;

    public ModuleComponent() {
        mCoreModule = new CoreServiceModule();
    }

    @Override
    public void clear() {
        mModules.clear();
    }

    public String dumpModules() {
        final StringBuilder buf = new StringBuilder();
        for (Module module : mModules.values()) {
            buf.append(module.getModuleId()).append('=').append(module.getClass().getName()).append('\n');
        }
        return buf.toString();
    }

    @NonNull
    public final CoreServiceModule getCoreModule() {
        return (CoreServiceModule) mCoreModule;
    }

    @Nullable
    public Module getModule(String moduleId) {
        return mModules.get(moduleId);
    }

    @Nullable
    public <M extends Module> M getModule(String id, @NonNull Class<M> clazz) {
        final Module module = getModule(id);
        if (module == null) {
            return null;
        }
        // Requires the exact class, unlike hasInstallModule. With an _AndroidAppModule registered,
        // asking for AppModule returns null here, while hasInstallModule(AppModule.class) returns
        // true.
        if (module.getClass() == clazz) {
            return (M) module;
        }
        return null;
    }

    public int getModuleCount() {
        return mModules.size();
    }

    public boolean hasInstallModule(Class<? extends Module> clazz) {
        for (Module value : mModules.values()) {
            if (clazz != null && clazz.isAssignableFrom(value.getClass())) {
                return true;
            }
        }
        return false;
    }

    public final void installCoreModule(@NonNull Application app) {
        mCoreModule.install(app);
    }

    /**
     * 按优先级从高到低调用{@link Module#install(Application)}方法
     */
    public final void performInstalled(@NonNull Application app) {
        // A second call throws, so each instance installs its modules at most once.
        if (mInstalled) {
            throw new UnsupportedOperationException("ModuleLoader had install modules yet");
        }
        mInstalled = true;
        final List<Module> modules = new ArrayList<>(mModules.values());
        // Sorts in descending order: with o1 at priority 5 and o2 at 2, x - y is -3 and compare
        // gives -1, so the priority-5 module comes first.
        Collections.sort(modules, (o1, o2) -> {
            int x = o2.getPriority();
            int y = o1.getPriority();
            return Integer.compare(x - y, 0);
        });
        for (Module module : modules) {
            module.install(app);
        }
    }

    public final void performUninstalled(@NonNull Application app) {
        mCoreModule.uninstall(app);
        // Registered modules uninstall in map order, not in priority order.
        for (Module module : mModules.values()) {
            module.uninstall(app);
        }
        mModules.clear();
    }

    @Override
    public void register(Module module) {
        if (module == null) return;
        mModules.put(module.getModuleId(), module);
    }

    @Override
    public void unregister(Module module) {
        if (module == null) return;
        // Removes whatever module is stored under this id, even if it is a different instance with
        // the same id.
        mModules.remove(module.getModuleId());
    }

    public void unregister(String moduleId) {
        if (moduleId == null) return;
        mModules.remove(moduleId);
    }

}
