package com.file.explorer;

import androidx.core.content.FileProvider;

import com.file.explorer.provider.FileExplorerCore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test's Application is a new process for the app: what was read of an earlier test's
 * storage folder (FileExplorerCore's roots, FileProvider's path strategies) is dropped before it
 * is created.
 */
public final class ExplorerProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        FileExplorerCore.getInstance().release();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            Map<?, ?> strategies = (Map<?, ?>) cache.get(null);
            synchronized (strategies) {
                strategies.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
