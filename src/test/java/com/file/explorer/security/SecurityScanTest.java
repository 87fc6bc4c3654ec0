package com.file.explorer.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.lorlebex.sdk.cloudscan.CloudScanClient;
import com.lorlebex.sdk.cloudscan.CloudScanListener;
import com.lorlebex.sdk.data.AppInfo;
import com.lorlebex.server.CloudScanServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The security scan as the app runs it, from the app's start (AppHostRunner, the launcher with the
 * link /security): SecurityMasterActivity, whose SecurityFragment scans the installed packages
 * through SecurityManager and the SDK's CloudScanClient against the local stand-in of the
 * cloud-scan server, then shows the threat list (SecurityResultFragment) or the result page; and
 * the threat list's actions.
 */
@RunWith(AppHostRunner.class)
public class SecurityScanTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private CloudScanServer server;
    /** The security screen the link opened. */
    private ActivityController<? extends Activity> security;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A later run: the user consented on the first one.
        PrefsProvider.get("app").put("start_page_visible", false);
        // Frames come as the clock moves, in windows shown as on a device (else Lottie never plays).
        ShadowChoreographer.setPaused(true);
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new CloudScanServer(new StringReader("md5 " + md5("trojan apk body") + " 9 Android.Trojan.FakeBank\n"));
        server.start(0);
        server.pointClientsHere();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lorlebex.cloudscan.host");
        System.clearProperty("lorlebex.urlscan.url");
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void scanFromTheLinkListsTheKnownBadAppAsAThreat() throws Exception {
        install("com.example.fakebank", "Fake Bank", "trojan apk body");
        install("com.example.notes", "Notes", "clean apk body");

        FragmentActivity activity = openSecurityLink();
        SecurityResultFragment threats = await(activity, SecurityResultFragment.class.getName());

        List<String> texts = texts(threats.getView());
        assertTrue(texts.toString(), texts.contains("Fake Bank"));
        assertTrue(texts.contains("com.example.fakebank"));
        assertTrue(texts.contains("Android.Trojan.FakeBank Summary: known md5 "));
        assertTrue(texts.contains("Uninstall"));
        assertTrue(texts.contains("Threats found: 1"));
        assertFalse(texts.contains("Notes"));
        assertEquals("test", threats.fromSource);
    }

    @Test
    public void cleanDeviceShowsTheScanProgressThenTheResultPage() throws Exception {
        install("com.example.notes", "Notes", "clean apk body");

        FragmentActivity activity = openSecurityLink();
        Fragment result = await(activity, "cleanToResult");

        assertTrue(result instanceof ToolKitResultFragment);
        assertEquals(2, result.getArguments().getInt("_id"));
        assertEquals("SECURITY", result.getArguments().getString("function"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SecurityResultFragment.class.getName()));
        SecurityFragment scan = (SecurityFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SecurityFragment.class.getName());
        assertEquals("100", scan.progressText.getText().toString());
        assertEquals("Notes", scan.infoView.getText().toString());
        assertEquals(View.VISIBLE, scan.scanStateView.getVisibility());
    }

    @Test
    public void scanWithTheServerDownFailsToTheResultPage() throws Exception {
        install("com.example.fakebank", "Fake Bank", "trojan apk body");
        server.stop();

        FragmentActivity activity = openSecurityLink();
        await(activity, "cleanToResult");

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SecurityResultFragment.class.getName()));
    }

    /**
     * SecurityManager runs the scans asked for during the client's start-up from the init
     * listener; the scan's thread may set its listener before the init callback has returned.
     */
    @Test
    public void aScanQueuedDuringStartUpKeepsItsListenerHoweverItsThreadIsScheduled() throws Exception {
        install("com.example.fakebank", "Fake Bank", "trojan apk body");
        SecurityManager manager = SecurityManager.getInstance(app);
        List<AppInfo> complete = new ArrayList<>();
        manager.startScan(new CloudScanListener() {
            @Override public void onFinished() { }
            @Override public void onResults(int total, List<com.lorlebex.sdk.data.PkgInfo> pkgInfos) { }
            @Override public void onProgress(int index, int total, AppInfo appInfo) { }
            @Override public void onScanComplete(List<AppInfo> appInfos) { complete.addAll(appInfos); }
            @Override public void onScanError(int errorCode) { }
            @Override public void onCancelled() { }
            @Override public void onInterrupted() { }
        });
        // The main thread is held after starting the scan, as a busy device may do.
        manager.pendingTasks.add(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        await(() -> !complete.isEmpty());
        assertEquals(9, complete.get(0).getScore());
    }

    /** A progress report that comes after a queued one must not overtake it and end the scan first. */
    @Test
    public void aThreatQueuedBeforeALateLastProgressStaysInTheList() throws Exception {
        install("com.example.fakebank", "Fake Bank", "trojan apk body");
        SecurityManager manager = SecurityManager.getInstance(app);
        await(() -> manager.initialized);
        CloudScanListener[] scan = new CloudScanListener[1];
        manager.client = new CloudScanClient(new CloudScanClient.Builder(app)) {
            @Override
            public void scanInstalledApps(CloudScanListener listener) {
                scan[0] = listener;
            }
        };
        FragmentActivity activity = openSecurityLink();
        assertNotNull(scan[0]);

        AppInfo bad = new AppInfo("com.example.fakebank", "md5");
        bad.setScore(9);
        AppInfo clean = new AppInfo("com.example.notes", "md5");
        clean.setScore(0);
        scan[0].onFinished();
        scan[0].onProgress(1, 2, bad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        scan[0].onProgress(2, 2, clean);
        scan[0].onScanComplete(Arrays.asList(bad, clean));

        await(activity, SecurityResultFragment.class.getName());
    }

    @Test
    public void uninstallFromTheThreatListAsksToRemoveTheAppAndDropsItOnReturn() throws Exception {
        install("com.example.fakebank", "Fake Bank", "trojan apk body");
        FragmentActivity activity = openSecurityLink();
        SecurityResultFragment threats = await(activity, SecurityResultFragment.class.getName());

        click(threats.getView(), "Uninstall");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.fakebank"), uninstall.getData());

        // Android removes the package and its apk.
        shadowOf(app.getPackageManager()).deletePackage("com.example.fakebank");
        assertTrue(new File(tmp.getRoot(), "com.example.fakebank.apk").delete());
        security.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(threats.getView()).contains("Fake Bank"));
        assertTrue(texts(threats.getView()).contains("Threats found: 0"));
    }

    @Test
    public void threatListDeletesAnApkThatIsNotInstalledAndOpensASafeApp() throws Exception {
        File apk = tmp.newFile("dropped.apk");
        AppInfo dropped = new AppInfo("com.example.dropped", "md5");
        dropped.setApkPath(apk.getPath());
        dropped.setScore(7);
        install("com.example.notes", "Notes", "clean apk body");
        AppInfo notes = new AppInfo("com.example.notes", "md5");
        notes.setScore(2);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        ActivityController<AppCompatActivity> host = showThreats(dropped, notes);
        View list = host.get().getSupportFragmentManager().findFragmentByTag("threats").getView();

        click(list, "Open");
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("com.example.notes", opened.getComponent().getPackageName());

        click(list, "Delete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(apk.exists());
        assertFalse(texts(list).contains("com.example.dropped"));
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------

    /**
     * The app started with the link /security (as its notification shortcuts start it): the
     * launcher's splash opens the main screen, which hands the link to the router.
     */
    private FragmentActivity openSecurityLink() throws Exception {
        Activity splash = AppHost.launch("file_master://androidx.arch.router/security?from=test").get();
        AppHost.runFor(13000);
        Activity home = started(splash).get();
        assertEquals(DashBoard.class, home.getClass());
        security = started(home);
        assertEquals(SecurityMasterActivity.class, security.get().getClass());
        return (FragmentActivity) security.get();
    }

    /** What the host does with the activity the given one started: creates it and shows it. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> started(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private ActivityController<AppCompatActivity> showThreats(AppInfo... infos) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SecurityResultFragment fragment = new SecurityResultFragment();
        fragment.setScanResult("test", new ArrayList<>(Arrays.asList(infos)));
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "threats").commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return host;
    }

    private void install(String name, String label, String apkBody) throws IOException {
        File apk = tmp.newFile(name + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(apkBody.getBytes(StandardCharsets.UTF_8));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static String md5(String body) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Runs the main looper with the clock, as the SDK's threads answer, until the tag is shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T await(FragmentActivity activity, String tag) throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static List<String> texts(View view) {
        if (view instanceof TextView) {
            return Collections.singletonList(((TextView) view).getText().toString());
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            assertTrue(root.performClick());
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (texts(group.getChildAt(i)).contains(text)) {
                    click(group.getChildAt(i), text);
                    return;
                }
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
