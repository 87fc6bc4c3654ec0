package androidx.arch.router.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.generate.Clean_BridgeImpl;
import androidx.arch.router.generate.Explorer_BridgeImpl;
import androidx.arch.router.generate.Security_BridgeImpl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.file.explorer.foundation.initialized.RouterChip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Links, deep links and query injection through the Router as the app sets it up. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Before
    public void setUp() {
        // What the foundation's RouterChip and the modules' onInstall do at the app's start.
        new RouterChip().onCreate(RuntimeEnvironment.getApplication(), null);
        Router router = Router.getDefault();
        router.registerRouterBridge(new App_BridgeImpl());
        router.registerRouterBridge(new Clean_BridgeImpl());
        router.registerRouterBridge(new Explorer_BridgeImpl());
        router.registerRouterBridge(new Security_BridgeImpl());
        router.registerRouterBridge(map -> map.put("/query_test",
                Address.fragment("/query_test", HostActivity.class.getName(), QueryFragment.class.getName())));
    }

    private static Activity caller() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    @Test
    public void linkStartsItsActivityWithQueriesAndExtras() {
        Activity activity = caller();
        Router.link("/clean").addQuery("from", "home").with("count", 3).go(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.file.explorer.clean.CleanGodActivity", started.getComponent().getClassName());
        assertEquals("home", started.getStringExtra("from"));
        assertEquals(3, started.getIntExtra("count", 0));
        assertEquals(Router.TYPE_ACTIVITY, started.getIntExtra(Router.KEY_LINK_TYPE, -1));
    }

    @Test
    public void deepLinkIsEnteredAndAnUnknownOneRelegated() {
        Activity activity = caller();
        Router.getDefault().enter(activity, Uri.parse("file_master://androidx.arch.router/security?from=notification"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.file.explorer.security.SecurityMasterActivity", started.getComponent().getClassName());
        assertEquals("notification", started.getStringExtra("from"));

        Router.getDefault().enter(activity, Uri.parse("file_master://androidx.arch.router/nowhere"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentLinkOpensItsHostWhichShowsTheFragmentWithItsQuery() {
        Activity activity = caller();
        Router.link("/query_test").addQuery("title", "Hello").go(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.TYPE_FRAGMENT_ANDROIDX, started.getIntExtra(Router.KEY_LINK_TYPE, -1));

        HostActivity host = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        QueryFragment fragment = (QueryFragment) host.getSupportFragmentManager()
                .findFragmentByTag(QueryFragment.class.getName());
        assertEquals("Hello", fragment.title);
    }

    @Test
    public void fragmentLinkFromTheAppsBridgeNamesItsForwardHost() {
        Activity activity = caller();
        Router.link("/cpu").addQuery("from", "toolkit").go(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(App_BridgeImpl.TOOLKIT_MASTER, started.getComponent().getClassName());
        assertEquals("com.file.explorer.manager.space.clean.card.CpuCoolerFragment",
                started.getStringExtra(Router.KEY_FRAGMENT));
        assertEquals("toolkit", started.getStringExtra("from"));
    }

    @Test
    public void memoryDataTravelsByReference() {
        Activity activity = caller();
        List<String> fields = new ArrayList<>(Arrays.asList("a", "b"));
        Router.link("/share_devices").withMemoryData("fields", fields).go(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();

        assertSame(fields, DataStore.acquireData(started, "fields"));
        DataStore.freedData(started, "fields");
        assertNull(DataStore.acquireData(started, "fields"));
    }

    @Test
    public void resultApiDeliversTheTargetsResult() {
        ComponentActivity activity = (ComponentActivity) caller();
        ActivityResult[] received = new ActivityResult[1];
        Router.link("/explorer").goForResultApi(activity, result -> received[0] = result);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.file.explorer.FileExplorerActivity", started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("picked", "x"));
        assertEquals(Activity.RESULT_OK, received[0].getResultCode());
        assertEquals("x", received[0].getData().getStringExtra("picked"));
    }

    /** A host like SimpleFragmentActivity: attaches the routed fragment. */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Router.getDefault().attachFragmentActivity(this, android.R.id.content, true);
        }
    }

    /** A routed fragment whose @LinkQuery field its $Injector fills. */
    public static class QueryFragment extends Fragment {
        public String title;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Router.getDefault().injectQueryData(this);
        }
    }
}

/** What the annotation processor writes for QueryFragment's @LinkQuery("title"). */
class QueryFragment$Injector implements LinkQueryInjector {
    public QueryFragment$Injector() {
    }

    @Override
    public void inject(Object target) {
        RouterTest.QueryFragment fragment = (RouterTest.QueryFragment) target;
        fragment.title = fragment.requireArguments().getString("title");
    }

    @Override
    public void unInject(Object target) {
    }
}
