package androidx.arch.app.components;

import androidx.arch.core.config.CoreServiceModule;
import androidx.arch.core.loader.MasterProcessLoader;
import androidx.arch.core.module.ModuleComponent;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.crash.track.CrashTracker;
import androidx.arch.log.track.LogTracker;
import androidx.arch.router.service.DataStore;
import androidx.arch.router.service.Router;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates a new Application for every test in one JVM, while the framework keeps its
 * process-wide state in statics (one install of the modules per process, the first Application,
 * the router's tables). Before each test's Application is created this empties that state, so
 * every test starts like a new process. Registered in META-INF/services.
 */
public final class FrameworkProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ModuleComponent modules = ModuleComponent.getDefault();
        modules.mInstalled = false;
        modules.mModules.clear();
        modules.mCoreModule.clear();
        SliceComponent.getDefault().clear();
        CoreServiceModule.mAppRef = null;
        MasterProcessLoader.isMainProcess.set(false);

        AppContextLike.mDefault = null;
        AppContextLike.getDefault().getActivityStack().mActivityStack.clear();
        Faceplate faceplate = Faceplate.getDefault();
        faceplate.mActionBarInjector = null;
        faceplate.mActivityLayoutInjectors.clear();
        faceplate.mFragmentLayoutInjectors.clear();
        faceplate.mSwipeBackConfigurator = null;

        Router router = Router.getDefault();
        router.mSchemas.clear();
        router.mDefaultSchema = null;
        router.mInterceptors.clear();
        router.mTransformers.clear();
        router.mAuthenticator.mAddresses.clear();
        router.mAuthenticator.mUriTransformers.clear();
        router.mRelegationHandler = null;
        router.mGlobalHandler = null;
        DataStore.sMemoryData.clear();
        LogTracker.sLoggers.clear();
        // The foundation's TrackerChip installs a CrashTracker over the handler it found.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        while (handler instanceof CrashTracker) {
            handler = ((CrashTracker) handler).mDefaultExceptionHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
