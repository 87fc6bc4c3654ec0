package com.file.explorer.manager.space.clean;

import com.file.explorer.manager.space.clean.home.ToolKitManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test's Application is a new process for the app: ToolKitManager, made once per process,
 * holds the "app" preference store of the process that made it, so it is dropped before the next
 * test's Application is created. Registered in META-INF/services beside the other resets.
 */
public final class ToolkitProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ToolKitManager.instance = null;
    }
}
