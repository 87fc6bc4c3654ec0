/*
 * Base class for a loadable module that also keeps a list of Chip components. install runs
 * onInstall and then each chip's onCreate in registration order. uninstall runs onUninstall and
 * then each chip's onDestroy. A loader sets the owning process name through attachProcess before
 * it registers the module with ModuleComponent.
 */
package androidx.arch.core.module;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.loader.MasterProcessLoader;
import androidx.arch.core.service.PolymericInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载模块分两步:
 * <ol>
 *     <li>{@link #onInstall(Application)}</li>
 *     <li>通知模块内置组件（{@link Chip#onCreate(Application, Module)}）</li>
 * </ol>
 *
 * <p>
 * 卸载模块分两步
 * <ol>
 *     <li>{@link #onUninstall(Application)}</li>
 *     <li>通知模块内置组件（{@link Chip#onDestroy(Application, Module)}）</li>
 * </ol>
 *
 * @see androidx.arch.core.annotation.MasterProcessModule
 */
public abstract class Module implements PolymericInjector<Chip> {
    /**
     * Duplicates are kept: a chip registered twice gets every callback twice, and one unregister
     * call removes only one occurrence.
     */
    public final List<Chip> mChips = new ArrayList<>();

    /**
     * 模块所属进程名，在加载模块时通过{@link #attachProcess(String)}设置:
     * <br>
     * 在主进程加载的模块为{@link androidx.arch.core.config.AppEnvironment#APPLICATION_PROCESS_NAME};
     * <br>
     * 在非主进程加载的模块为当前进程名
     */
    public String mAttachProcess;

    /**
     * 安装模块时调用
     */
    public abstract void onInstall(@NonNull Application context);

    /**
     * 卸载Module
     */
    public abstract void onUninstall(@NonNull Application context);

    public boolean isMainProcess() {
        // Reads the global flag set by MasterProcessLoader, not mAttachProcess, so the answer is
        // about the running process.
        return MasterProcessLoader.isMainProcess();
    }

    /**
     * 模块启动优先级，值越大越先{@link #install(Application)}
     *
     * @return module priority
     */
    public int getPriority() {
        // Default priority is 0, and ModuleComponent installs higher values first; for example, a
        // module returning 5 installs before one returning 0.
        return 0;
    }

    public abstract String getModuleId();

    public void attachProcess(String attachProcess) {
        mAttachProcess = attachProcess;
    }

    @Override
    public final void clear() {
        mChips.clear();
    }

    public String getAttachProcessName() {
        return mAttachProcess;
    }

    @Override
    public final void register(Chip watchable) {
        if (watchable == null) return;
        mChips.add(watchable);
    }

    public final void install(@NonNull Application app) {
        onInstall(app);
        for (Chip chip : mChips) {
            chip.onCreate(app, this);
        }
    }

    public final void uninstall(@NonNull Application app) {
        onUninstall(app);
        for (Chip chip : mChips) {
            chip.onDestroy(app, this);
        }
    }

    @Override
    public final void unregister(Chip watchable) {
        if (watchable == null) return;
        mChips.remove(watchable);
    }

}
