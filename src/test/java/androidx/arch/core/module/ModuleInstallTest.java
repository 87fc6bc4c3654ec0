package androidx.arch.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContext;
import androidx.arch.app.components.AppContextLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.common.app.service.key.ServiceKeys;

/**
 * The start through AppContext: modules registered before onCreate install by priority, each
 * followed by its chips, and the slices they register are found by their service interface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleInstallTest.App.class)
public class ModuleInstallTest {

    public static final List<String> events = new ArrayList<>();

    /** Registers its modules before super.onCreate, as FileMasterAppContext does. */
    public static class App extends AppContext {
        @Override
        public void onCreate() {
            events.clear();
            CoreServiceInternals.loadModule(new TestModule("extra", 0));
            CoreServiceInternals.loadModule(new TestModule("app", 3));
            CoreServiceInternals.loadModule(new TestModule("explorer", 1));
            CoreServiceInternals.loadModule(new TestModule("foundation", 2));
            super.onCreate();
        }
    }

    public interface FinderService extends Slice {
        String find();
    }

    public static class FinderServiceImpl implements FinderService {
        @Override
        public String find() {
            return "found";
        }

        @Override
        public Class<?> getKeyClass() {
            return ServiceKeys.keyClassOf(this);
        }
    }

    public static class TestModule extends Module {
        final String id;
        final int priority;

        TestModule(String id, int priority) {
            this.id = id;
            this.priority = priority;
        }

        @Override
        public void onInstall(@NonNull Application context) {
            events.add("install " + id);
            register(new Chip() {
                @Override
                public void onCreate(Application app, Module module) {
                    events.add("chip " + id);
                }

                @Override
                public void onDestroy(Application app, Module module) {
                }
            });
            if (id.equals("explorer")) {
                SliceComponent.getDefault().register(new FinderServiceImpl());
            }
        }

        @Override
        public void onUninstall(@NonNull Application context) {
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public String getModuleId() {
            return id;
        }
    }

    @Test
    public void modulesInstallByPriorityEachFollowedByItsChips() {
        assertEquals(Arrays.asList("install app", "chip app", "install foundation", "chip foundation",
                "install explorer", "chip explorer", "install extra", "chip extra"), events);
        assertTrue(ModuleComponent.getDefault().hasInstallModule(TestModule.class));
    }

    @Test
    public void slicesAreFoundByTheirServiceAndActivitiesAreTracked() {
        assertSame(RuntimeEnvironment.getApplication(), AppContextLike.getAppContext());
        assertEquals("found", SliceComponent.getDefault().getSlice(FinderService.class).find());
        assertNull(SliceComponent.getDefault().getSlice(FinderServiceImpl.class));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AppContextLike.getDefault().getActivityStack().currentActivity());
    }
}
