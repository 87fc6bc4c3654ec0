package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.file.explorer.manager.space.clean.bean.ToolKit;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.card.CPUCompat;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.ToolKitFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The toolkit's jobs as the app joins them: a card of the Tools tab links /toolkit_master, which
 * scans the running apps, lets the user keep some, runs the tool's page and ends on the result
 * page that offers the other tools.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that every card and app row is laid out
@Config(qualifiers = "w360dp-h1200dp")
public class ToolkitTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's start (FileMasterAppContext, from the manifest) has run; these are what
        // AppModule.onInstall adds to it
        Router.getDefault().registerRouterBridge(new App_BridgeImpl());
        SliceComponent.getDefault().register(new BatteryCompat());
        // Lottie reads its animations on the calling thread
        LottieTask.EXECUTOR = Runnable::run;
        // the phone: two user apps running, a stopped one, a system one; the CPU at 45 degrees
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        install("com.example.sleeping", "Sleeping", ApplicationInfo.FLAG_STOPPED);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        File thermal = temp.newFile("temp");
        Files.write(thermal.toPath(), "45000\n".getBytes());
        CPUCompat.thermalFiles = new String[]{thermal.getPath()};
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The Tools tab in a host activity; the card with this id is tapped, the link it starts is returned. */
    private Intent tapToolCard(int id) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ToolKitFragment tab = new ToolKitFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(100);
        RecyclerView list = tab.getListView();
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            descriptions.add(((TextView) card.findViewById(R.id.cardDescription)).getText().toString());
            if (i == id) {
                card.performClick();
            }
        }
        lastDescriptions = descriptions;
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private List<String> lastDescriptions;

    private static Fragment page(ToolkitMasterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * From the link: the scan page, then the confirm list (app names in it to uncheck), the
     * tool's page and at last the result page, which is returned.
     */
    private ToolKitResultFragment runTool(Intent link, String keep, int expectedApps) {
        ToolkitMasterActivity activity = Robolectric.buildActivity(ToolkitMasterActivity.class, link).setup().get();
        // Robolectric's window session does not tell the app that its window is shown; this is
        // the window manager's call that does (Lottie plays only in a shown window)
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertTrue(page(activity) instanceof ToolkitScanningFragment);

        ToolkitConfimFragment confirm = waitFor(activity, ToolkitConfimFragment.class);
        View view = confirm.requireView();
        assertEquals("2", ((TextView) view.findViewById(R.id.tv_apps)).getText().toString());
        RecyclerView apps = view.findViewById(R.id.rv_applist);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            View row = apps.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals(keep)) {
                row.findViewById(R.id.app_check).performClick();
            }
        }
        view.findViewById(R.id.oneKeyButton).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        BaseCardFragment tool = (BaseCardFragment) page(activity);
        assertEquals(expectedApps, tool.appCount);
        // the countdown over the apps, then the completion animation
        return waitFor(activity, ToolKitResultFragment.class);
    }

    /** Runs the main looper until the host shows a page of this class. */
    private static <T extends Fragment> T waitFor(ToolkitMasterActivity activity, Class<T> pageClass) {
        for (int i = 0; i < 200 && !pageClass.isInstance(page(activity)); i++) {
            idle(100);
        }
        return pageClass.cast(page(activity));
    }

    private static List<Integer> offeredTools(ToolKitResultFragment result) {
        RecyclerView cards = result.recyclerView;
        List<Integer> ids = new ArrayList<>();
        // position 0 holds the finished tool, shown as the (ad) header
        for (int i = 1; i < cards.getAdapter().getItemCount(); i++) {
            ids.add(((ToolKit) ((androidx.arch.ui.recycler.adapter.DataSetAdapter<?>) cards.getAdapter()).getItem(i)).id);
        }
        return ids;
    }

    private static String header(ToolKitResultFragment result) {
        return ((TextView) result.requireView().findViewById(R.id.optimized_desc)).getText().toString();
    }

    @Test
    public void phoneBoostStopsTheConfirmedAppsAndOffersTheOtherTools() {
        Intent link = tapToolCard(1);
        assertEquals(ToolkitMasterActivity.class.getName(), link.getComponent().getClassName());

        ToolKitResultFragment result = runTool(link, "Alpha", 1);
        assertEquals("Memory freed", header(result));
        assertEquals(List.of(0, 2, 3, 4), offeredTools(result));
        assertTrue(PrefsProvider.get("app").getLong("last_boost_time") > 0);
    }

    @Test
    public void batterySaverRunsOverAllTheRunningApps() {
        ToolKitResultFragment result = runTool(tapToolCard(3), null, 2);
        assertEquals("Battery life extended", header(result));
        assertEquals(List.of(0, 1, 2, 4), offeredTools(result));
        assertTrue(PrefsProvider.get("app").getLong("last_battery_time") > 0);
    }

    @Test
    public void cpuCoolerShowsTheTemperatureAndCoolsDown() {
        Intent link = tapToolCard(4);
        assertEquals("CPU temperature 45.0℃", lastDescriptions.get(4));

        ToolKitResultFragment result = runTool(link, "Beta", 1);
        assertEquals("CPU cooled down", header(result));
        assertEquals(List.of(0, 1, 2, 3), offeredTools(result));
    }
}
