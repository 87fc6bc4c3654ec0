/*
 * Contract shared by both loaders: give modules a Context, register one module through inject, and
 * do the loading in loadApplication, which calls inject for each module.
 */
package androidx.arch.core.loader;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.module.Module;

public interface ProcessLoader {

    /**
     * @return 如果模块需要获取Context,请使用{@link android.app.Application}或
     * {@link android.content.ContentProvider#getContext()}返回的context
     */
    @MainThread
    Context getContext();

    /**
     * 注入模块到Appliation
     *
     * @param module 模块实现
     */
    @MainThread
    void inject(@NonNull Module module);

    /**
     * 加载Application数据
     */
    void loadApplication();
}
