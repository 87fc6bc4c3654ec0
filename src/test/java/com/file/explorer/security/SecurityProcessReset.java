package com.file.explorer.security;

import com.lorlebex.sdk.database.DBManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test's Application is a new process for the app: SecurityManager (one scan client per
 * process) and the SDK's DBManager (the database of the process's data dir) are made once per
 * process, so they are dropped before the next test's Application is created. Registered in
 * META-INF/services beside the other resets.
 */
public final class SecurityProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SecurityManager.instance = null;
        DBManager.instance = null;
    }
}
