package com.file.explorer.manager.space.clean;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, in Android's order: the Application from the manifest is attached,
 * then the manifest's content providers are created (highest initOrder first), then
 * Application.onCreate runs. Robolectric can do this (AndroidTestEnvironment's
 * installContentProviders switch) but leaves it off; this runner turns it on for its tests only.
 */
public class AppHostRunner extends RobolectricTestRunner {
    private static final String[][] LOCAL_SERVERS = {
            {"cleansdk.verify.url", "http://127.0.0.1:9/verify"},
            {"lorlebex.cloudscan.host", "http://127.0.0.1:9/"},
            {"lorlebex.urlscan.url", "http://127.0.0.1:9/v2/webfiltering"},
    };

    private TestEnvironment environment;

    public AppHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        setInstallContentProviders(true);
        // The servers the SDKs call at the start are this machine's: a closed loopback port until
        // a test (or the start command) points them at its stand-in.
        for (String[] server : LOCAL_SERVERS) {
            if (System.getProperty(server[0]) == null) {
                System.setProperty(server[0], server[1]);
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            super.finallyAfterTest(method);
        } finally {
            // The environment is shared with other test classes of the same sandbox.
            setInstallContentProviders(false);
        }
    }

    private void setInstallContentProviders(boolean install) {
        if (environment == null) {
            return;
        }
        try {
            environment.getClass().getMethod("setInstallContentProviders", boolean.class)
                    .invoke(environment, install);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("This Robolectric cannot install content providers", e);
        }
    }
}
