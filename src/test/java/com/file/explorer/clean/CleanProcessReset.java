package com.file.explorer.clean;

import com.pririvo.cleanlib.CleanSdkManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test's Application is a new process for the app: the live scan's CleanSdkManager, made once
 * per process, keeps the context of the process that made it, so it is dropped before the next
 * test's Application is created. Registered in META-INF/services beside the other resets.
 */
public final class CleanProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CleanSdkManager.instance = null;
    }
}
