package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.file.explorer.manager.space.clean.bean.ToolKit;
import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CPUCompat;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.ToolKitFragment;
import com.file.explorer.manager.space.clean.home.ToolKitManager;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;
import com.file.explorer.foundation.preference.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The toolkit's jobs as the app joins them: a card of the Tools tab links /toolkit_master, which
 * scans the running apps, lets the user keep some, runs the tool's page and ends on the result
 * page that offers the other tools.
 */
@RunWith(AppHostRunner.class)
// a tall screen, so that every card and app row is laid out
@Config(qualifiers = "w360dp-h1200dp")
public class ToolkitTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Lottie reads its animations on the calling thread
        LottieTask.EXECUTOR = Runnable::run;
        // as on a device: windows are shown (Lottie plays only in a shown window) and frames come
        // only as the clock moves
        windowsVisible = System.setProperty(WINDOWS_VISIBLE, "true");
        ShadowChoreographer.setPaused(true);
        // the phone: two user apps running, a stopped one, a system one; the CPU at 45 degrees
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        install("com.example.sleeping", "Sleeping", ApplicationInfo.FLAG_STOPPED);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        File thermal = temp.newFile("temp");
        Files.write(thermal.toPath(), "45000\n".getBytes());
        CPUCompat.thermalFiles = new String[]{thermal.getPath()};
    }

    @After
    public void tearDown() {
        CPUCompat.thermalFiles = THERMAL_FILES;
        if (windowsVisible == null) {
            System.clearProperty(WINDOWS_VISIBLE);
        } else {
            System.setProperty(WINDOWS_VISIBLE, windowsVisible);
        }
    }

    private static final String[] THERMAL_FILES = CPUCompat.thermalFiles;
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";
    private String windowsVisible;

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

    /** Runs the main looper until the host shows a page of this class, and its next frame. */
    private static <T extends Fragment> T waitFor(ToolkitMasterActivity activity, Class<T> pageClass) {
        for (int i = 0; i < 200 && !pageClass.isInstance(page(activity)); i++) {
            idle(100);
        }
        idle(100);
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
    public void aRotationDuringTheScanStillLeadsToTheConfirmList() {
        Intent link = tapToolCard(1);
        ActivityController<ToolkitMasterActivity> controller =
                Robolectric.buildActivity(ToolkitMasterActivity.class, link).setup();
        assertTrue(page(controller.get()) instanceof ToolkitScanningFragment);
        // the rotation: the screen saves its state and is made again from it
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        ToolkitMasterActivity rotated = Robolectric.buildActivity(ToolkitMasterActivity.class, link).setup(state).get();
        assertTrue(page(rotated) instanceof ToolkitScanningFragment);
        ToolkitConfimFragment confirm = waitFor(rotated, ToolkitConfimFragment.class);
        assertEquals("2", ((TextView) confirm.requireView().findViewById(R.id.tv_apps)).getText().toString());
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

    @Test
    public void batteryLinkOpensTheSaverUnderItsOwnTitle() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        androidx.arch.router.service.Router.link("/battery").with("total", 2).go(caller);
        Intent link = shadowOf(caller).getNextStartedActivity();
        ToolkitMasterActivity activity = Robolectric.buildActivity(ToolkitMasterActivity.class, link).setup().get();
        assertTrue(page(activity) instanceof BatterySaverFragment);
        assertEquals("Battery Saver", activity.toolbar.getTitle().toString());
        assertEquals("Battery life extended", header(waitFor(activity, ToolKitResultFragment.class)));
    }

    /** The shortcut's intent started when its view in the notification is tapped, opened. */
    private Intent openShortcut(View notificationViews, int shortcut) {
        notificationViews.findViewById(shortcut).performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifySplashActivity.class.getName(), splash.getComponent().getClassName());
        // the splash hands its link to the router
        NotifySplashActivity entry = Robolectric.buildActivity(NotifySplashActivity.class, splash).setup().get();
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void toolkitNotificationShowsTheReadingsAndItsShortcutsOpenTheTools() {
        ToolkitService service = Robolectric.buildService(ToolkitService.class).create().get();
        assertEquals(ToolkitService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View views = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("45", ((TextView) views.findViewById(R.id.cpuIcon)).getText().toString());

        Intent battery = openShortcut(views, R.id.batteryAction);
        assertEquals(ToolkitMasterActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals("BATTERY", battery.getStringExtra("function"));
        // the battery tool's id, which the host reads as the tool to run
        assertEquals("3", battery.getStringExtra("_id"));
        assertEquals("noticebar", battery.getStringExtra("from"));

        Intent cpu = openShortcut(views, R.id.cpuAction);
        assertEquals("4", cpu.getStringExtra("_id"));
        assertEquals("CPUCOOL", cpu.getStringExtra("function"));
    }

    @Test
    public void reminderIsPostedByPriorityAndNotAgainWithinItsThrottle() throws Exception {
        // the CPU is cool, the battery low: the battery reminder comes first
        Files.write(Paths.get(CPUCompat.thermalFiles[0]), "30000\n".getBytes());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        idle(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // installed ten minutes ago; no screen in front: the app's minute timer hands the check on
        // through ToolkitService, the host starting each service it asks for
        PrefsProvider.get("app").put("first_open_time", System.currentTimeMillis() - 10 * 60_000L);
        idle(2 * 60_000);
        NotifyTimeTickerService ticker = null;
        for (Intent started; ticker == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(NotifyTimeTickerService.class.getName())) {
                ticker = Robolectric.buildService(NotifyTimeTickerService.class, started).create().get();
                ticker.onHandleIntent(started);
            } else if (started.hasExtra(ToolkitService.EXTRA_COMMAND)) {
                Robolectric.buildService(ToolkitService.class, started).create().startCommand(0, 1);
            }
        }
        Notification battery = shadowOf(manager).getNotification(NotificationRemindManager.NOTIFICATION_ID_BASE + 4);
        assertEquals("Battery at 20%", shadowOf(battery).getContentTitle().toString());
        // one reminder, beside the toolkit's own notification
        assertEquals(2, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(ToolkitService.NOTIFICATION_ID) != null);
        // its screen: the tap opens the battery saver
        Intent splash = shadowOf(battery.contentIntent).getSavedIntent();
        NotifySplashActivity entry = Robolectric.buildActivity(NotifySplashActivity.class, splash).setup().get();
        Intent tool = shadowOf(entry).getNextStartedActivity();
        assertEquals(ToolkitMasterActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals("BATTERY", tool.getStringExtra("function"));

        // the next check: the battery reminder is held back for a day, the boost one comes next
        manager.cancelAll();
        ticker.onHandleIntent(null);
        assertEquals(null, shadowOf(manager).getNotification(NotificationRemindManager.NOTIFICATION_ID_BASE + 4));
        assertTrue(shadowOf(manager).getNotification(NotificationRemindManager.NOTIFICATION_ID_BASE + 1) != null);

        // a day later it may come again
        KeyValueStore prefs = PrefsProvider.get("app");
        prefs.put("notify_battery_show_time", System.currentTimeMillis() - 25 * 3600_000L);
        assertTrue(ToolKitManager.getInstance().shouldNotifyBattery());
        prefs.put("notify_battery_show_time", System.currentTimeMillis() - 23 * 3600_000L);
        assertFalse(ToolKitManager.getInstance().shouldNotifyBattery());
    }

    @Test
    public void readingsAreEvenedOutOnlyForHalfAnHourAfterTheTool() {
        KeyValueStore prefs = PrefsProvider.get("app");
        prefs.put("current_cpu_temp", 50f);
        prefs.put("last_cpu_time", System.currentTimeMillis() - 10 * 60_000L);
        float justCooled = ToolKitManager.getInstance().getCpuTemperature();
        assertTrue(justCooled >= 37f && justCooled < 39f);
        prefs.put("last_cpu_time", System.currentTimeMillis() - 2 * 3600_000L);
        assertEquals(50f, ToolKitManager.getInstance().getCpuTemperature(), 0f);
    }

    /** The screen that the reminder of this type opens when tapped. */
    private <T extends android.app.Activity> T openReminder(int type, Class<T> screen) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getNotification(NotificationRemindManager.NOTIFICATION_ID_BASE + type);
        Intent intent = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void uninstallAndChargingRemindersOpenTheirScreens() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        idle(0);
        // an app is uninstalled, the charger plugged in: AppModule posts the two reminders
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.gone")));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);

        NotifyUninstallActivity uninstall = openReminder(5, NotifyUninstallActivity.class);
        assertEquals(app.getString(R.string.uninstall_reminder_tip), uninstall.binding.reminderTipText.getText().toString());
        uninstall.binding.cleanButton.performClick();
        Intent clean = shadowOf(uninstall).getNextStartedActivity();
        assertEquals("com.file.explorer.clean.CleanGodActivity", clean.getComponent().getClassName());
        assertEquals("uninstall", clean.getStringExtra("from"));

        ChargingImproverActivity charging = openReminder(6, ChargingImproverActivity.class);
        assertEquals("Battery 57%", ((TextView) charging.findViewById(R.id.charging_level)).getText().toString());
        charging.findViewById(R.id.charging_action).performClick();
        Intent saver = shadowOf(charging).getNextStartedActivity();
        assertEquals(ToolkitMasterActivity.class.getName(), saver.getComponent().getClassName());
        assertEquals(3, saver.getIntExtra("_id", 0));
    }
}
