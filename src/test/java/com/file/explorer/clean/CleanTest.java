package com.file.explorer.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.cleanjunksdk.standin.ApiKeyServer;
import com.cloud.cleanjunksdk.tools.ApiKeyChecker;
import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.widget.CheckBox;
import com.file.explorer.widget.CheckedState;
import com.pririvo.StorageDocuments;
import com.pririvo.constant.UriConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The cleaner's jobs from the app's start (AppHostRunner: MasterProcessLoader installs the
 * modules): the app is started with the notification's /clean link, the splash hands it to the
 * main screen, whose router opens CleanGodActivity; the scan of junk files the test made
 * (CleanModleB through the live CleanSdkManager), the check boxes, the one-key clean and its result
 * page.
 */
@RunWith(AppHostRunner.class)
public class CleanTest {

    /** The link of the app's clean notification (ToolkitService.cleanPendingIntent). */
    private static final String CLEAN_LINK =
            "file_master://androidx.arch.router/clean?from=noticebar&to_result_type=outapp&function=CLEAN";
    private static final Uri TREE = Uri.parse(UriConstants.ANDROID_DATA_TREE_URI);
    private static ApiKeyServer keyServer;

    private Application app;
    private File storage;

    /** The clean module checks the engine's key when the app starts: pointed at the refusing stand-in. */
    @BeforeClass
    public static void startKeyServer() throws IOException {
        keyServer = ApiKeyServer.start();
        System.setProperty(ApiKeyChecker.VERIFY_URL_PROPERTY, keyServer.url());
    }

    @AfterClass
    public static void stopKeyServer() {
        System.clearProperty(ApiKeyChecker.VERIFY_URL_PROPERTY);
        keyServer.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the user consented on an earlier run
        PrefsProvider.get("app").put("start_page_visible", false);
        storage = Environment.getExternalStorageDirectory();
        // Windows shown as on a device (else Lottie never plays the clean animations)
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // the device's storage documents provider, with the Android/data tree granted
        Robolectric.setupContentProvider(StorageDocuments.class, TREE.getAuthority());
        app.getContentResolver().takePersistableUriPermission(TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.junkapp";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.nonLocalizedLabel = "Junk App";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        write("Documents/notes.txt", 10);
    }

    /** Junk on external storage: an installed app's cache, APKs, a log and a temp file. */
    private void makeJunk() {
        write("Android/data/com.example.junkapp/cache/img.bin", 3000);
        write("Download/old.apk", 2000);
        write("Download/older.apk", 500);
        write("logs/app.log", 300);
        write("a/b/x.tmp", 400);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void scanShowsEachGroupWithItsSize() throws Exception {
        makeJunk();
        CleanGodActivity activity = openClean();
        CleanFragment fragment = scanned(activity);
        assertEquals("6.2 KB", text(fragment.sizeText) + " " + text(fragment.unitText));
        assertEquals(expectedGroups(), groupRows(fragment.recyclerView));
        assertTrue(fragment.oneKeyButton.isEnabled());
        // the clean module checked the engine's key at the start: refused
        assertEquals(403, app.getSharedPreferences("lorlebex_clean_cache_sdk_shared_pref", Context.MODE_PRIVATE)
                .getInt("api_key_is_valid_" + app.getPackageName(), 0));
    }

    @Test
    public void oneKeyCleanDeletesTheCheckedFilesKeepsTheUncheckedAndShowsTheResult() throws Exception {
        makeJunk();
        CleanGodActivity activity = openClean();
        CleanFragment fragment = scanned(activity);
        // expand the log group and uncheck its file
        RecyclerView list = fragment.recyclerView;
        clickRow(list, "Log files");
        clickRow(list, "app.log");
        assertEquals("5.9 KB", text(fragment.sizeText) + " " + text(fragment.unitText));

        fragment.oneKeyButton.performClick();
        waitUntil(() -> shown(activity) instanceof CleanResultFragment);
        waitUntil(() -> !file("Download/old.apk").exists());
        assertFalse(file("Download/older.apk").exists());
        assertFalse(file("a/b/x.tmp").exists());
        assertTrue(file("logs/app.log").exists());
        assertTrue(file("Documents/notes.txt").exists());
        // then the result page that AppModuleService hands out, told what was cleaned
        waitUntil(() -> shown(activity) instanceof ToolKitResultFragment);
        Bundle args = shown(activity).getArguments();
        assertEquals("0 CLEAN 5900", args.getInt("_id") + " " + args.getString("function") + " " + args.getLong("total"));
    }

    @Test
    public void groupCheckBoxIsTriStateAndDrivesItsChildrenAndTheTotal() throws Exception {
        makeJunk();
        CleanFragment fragment = scanned(openClean());
        RecyclerView list = fragment.recyclerView;
        clickRow(list, "Obsolete APKs");
        clickRow(list, "older.apk");
        CheckBox apks = row(list, "Obsolete APKs").findViewById(R.id.checkedBox);
        assertEquals(CheckedState.INDETERMINATE, apks.getCheckedState());
        assertEquals("2KB", apks.getText().toString());
        assertEquals("5.7 KB", text(fragment.sizeText) + " " + text(fragment.unitText));

        // a click on an indeterminate group checks all its items, the next unchecks them all
        apks.performClick();
        idle();
        assertEquals(CheckedState.CHECKED, apks.getCheckedState());
        assertEquals(CheckedState.CHECKED, ((CheckBox) row(list, "older.apk").findViewById(R.id.checkbox)).getCheckedState());
        assertEquals("2.5KB", apks.getText().toString());
        apks.performClick();
        idle();
        assertEquals(CheckedState.UNCHECKED, apks.getCheckedState());
        assertEquals(CheckedState.UNCHECKED, ((CheckBox) row(list, "old.apk").findViewById(R.id.checkbox)).getCheckedState());
        assertEquals("0B", apks.getText().toString());
        assertEquals("3.7 KB", text(fragment.sizeText) + " " + text(fragment.unitText));
    }

    @Test
    public void aScanThatFindsNothingGoesStraightToTheResultPage() throws Exception {
        CleanGodActivity activity = openClean();
        waitUntil(() -> shown(activity) instanceof ToolKitResultFragment);
        Bundle args = shown(activity).getArguments();
        // nothing cleaned, and the notification's "outapp" result page shows no ad
        assertEquals("0 false", args.getLong("total") + " " + args.getBoolean("show_ad"));
        assertTrue(file("Documents/notes.txt").exists());
    }

    private List<String> expectedGroups() {
        List<String> rows = new ArrayList<>();
        rows.add("App cache 3KB");
        rows.add("Obsolete APKs 2.5KB");
        rows.add("Temporary files 400B");
        rows.add("Log files 300B");
        return rows;
    }

    /**
     * Starts the app with the clean link: the splash (12 s) opens the main screen with the link,
     * whose router starts the activity at /clean.
     */
    private CleanGodActivity openClean() throws ClassNotFoundException {
        AppHost.launch(CLEAN_LINK);
        AppHost.runFor(12000);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(DashBoard.class, home).setup();
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanGodActivity.class.getName(), clean.getComponent().getClassName());
        return Robolectric.buildActivity(CleanGodActivity.class, clean).setup().get();
    }

    private static Fragment shown(CleanGodActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private CleanFragment scanned(CleanGodActivity activity) {
        Fragment shown = shown(activity);
        assertTrue("not the scan screen: " + shown, shown instanceof CleanFragment);
        CleanFragment fragment = (CleanFragment) shown;
        waitUntil(() -> ((CleanPresenter) fragment.presenter).finished);
        idle();
        return fragment;
    }

    private static List<String> groupRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.categoryName);
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.checkedBox)).getText());
            }
        }
        return rows;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.categoryName);
            if (label == null) {
                label = row.findViewById(R.id.name);
            }
            if (name.contentEquals(label.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickRow(RecyclerView list, String name) {
        row(list, name).performClick();
        idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private File file(String relative) {
        return new File(storage, relative);
    }

    private void write(String relative, int bytes) {
        File file = file(relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for a few frames. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper, its clock going on in small steps, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
