package com.file.explorer.manager.space.clean;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric as the app's host, in Android's order: the Application from the manifest is attached,
 * then the manifest's content providers are created (highest initOrder first), then
 * Application.onCreate runs. Robolectric can do this (AndroidTestEnvironment's
 * installContentProviders switch) but leaves it off; this runner turns it on for its tests only.
 * <p>
 * MasterProcessLoader loads the five generated module classes by name and throws when one is
 * missing, as the app would crash. While one of them is not in the build, the providers are left
 * to AppHost (it creates androidx.startup's provider only) and the missing modules are named in
 * the system property {@link #MISSING_MODULES}.
 */
public class AppHostRunner extends RobolectricTestRunner {
    public static final String MISSING_MODULES = "apphost.missingModules";
    /** MasterProcessLoader.GENERATED_MODULES, read outside the sandbox. */
    private static final String MASTER_PROCESS_LOADER = "androidx.arch.core.loader.MasterProcessLoader";

    private TestEnvironment environment;

    public AppHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static List<String> missingModules() {
        List<String> missing = new ArrayList<>();
        try {
            String[] modules = (String[]) Class.forName(MASTER_PROCESS_LOADER)
                    .getField("GENERATED_MODULES").get(null);
            for (String module : modules) {
                try {
                    Class.forName(module, false, AppHostRunner.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    missing.add(module.substring(module.lastIndexOf('.') + 1));
                }
            }
        } catch (ReflectiveOperationException e) {
            missing.add(MASTER_PROCESS_LOADER);
        }
        return missing;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        List<String> missing = missingModules();
        System.setProperty(MISSING_MODULES, String.join(",", missing));
        environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        setInstallContentProviders(missing.isEmpty());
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
