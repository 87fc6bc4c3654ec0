/*
 * Component inside a Module, notified after its module installs or uninstalls.
 */
package androidx.arch.core.module;

import android.app.Application;

/**
 * 模块内（{@link Module}）组件
 */
public interface Chip {
    void onCreate(Application app, Module module);

    void onDestroy(Application app, Module module);
}
