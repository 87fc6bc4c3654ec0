package com.file.explorer.foundation;

import com.file.explorer.foundation.preference.KeyValueStore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test's Application is a new process for the app: the preference stores kept for the life
 * of the process (KeyValueStore.STORES) are dropped before it is created, so they reopen in that
 * test's own files directory. Registered in META-INF/services beside the framework's reset.
 */
public final class FoundationProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        synchronized (KeyValueStore.STORES) {
            KeyValueStore.STORES.clear();
        }
    }
}
