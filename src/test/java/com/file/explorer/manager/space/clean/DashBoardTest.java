package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.arch.crash.track.CrashTracker;
import androidx.arch.crash.track.impl.AppReportActivity;
import androidx.arch.router.service.Router;
import androidx.arch.util.file.FileUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.MediaStoreHost;
import com.file.explorer.foundation.base.GlobalErrorActivity;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.home.HomeFragment;
import com.file.explorer.manager.space.clean.home.ToolKitFragment;
import com.file.explorer.manager.space.clean.rating.RatingDialog;
import com.file.explorer.manager.space.clean.settings.AboutFragment;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;
import com.file.explorer.manager.space.clean.settings.SettingsFragment;

import androidx.arch.core.module.SliceComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The main screen reached as the start command reaches it (StartApp): the splash's proceed()
 * opens DashBoard, whose tabs, cards, settings and deep links are then used as a user would.
 */
@RunWith(AppHostRunner.class)
public class DashBoardTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** A later run (the user consented before): the splash, then the screen it opens. */
    private static Activity startConsented(String link) throws Exception {
        PrefsProvider.get("app").put("start_page_visible", false);
        Activity splash = AppHost.launch(link).get();
        AppHost.runFor(13000);
        return AppHost.follow(splash);
    }

    private static DashBoard dashBoard() throws Exception {
        return (DashBoard) startConsented(null);
    }

    /** Shows tab position on the pager and returns its page. */
    private static Fragment tab(DashBoard board, int position) {
        board.viewPager.setCurrentItem(position, false);
        AppHost.runFor(100);
        return (Fragment) board.pageAdapter.instantiateItem(board.viewPager, position);
    }

    /** Runs the main looper until the background work the screen waits for has come back. */
    private static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.runFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The system's answer to the permission dialog the screen opened, delivered as Android delivers it. */
    private static void answerPermissions(Activity activity, int result) {
        Intent asked = nextStarted(activity);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        AppHost.runFor(100);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunReachesTheHomeTabAfterConsentAndSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE);
        ABPreferences.setFirstOpenGroup(app, 0);
        Activity splash = AppHost.launch(null).get();
        ((CheckBox) splash.findViewById(R.id.start_checkbox1)).setChecked(true);
        splash.findViewById(R.id.location_btn_request).performClick();
        AppHost.runFor(13000);

        DashBoard board = (DashBoard) AppHost.follow(splash);
        assertTrue(splash.isFinishing());
        assertTrue(board.firstOpen);
        assertEquals(2, board.viewPager.getCurrentItem());
        assertTrue(tab(board, 2) instanceof HomeFragment);
        assertEquals(5, board.pageAdapter.getCount());
    }

    @Test
    public void homeTabShowsStorageUseCategoriesAndThePermissionTip() throws Exception {
        DashBoard board = dashBoard();
        assertFalse(board.firstOpen);
        HomeFragment home = (HomeFragment) tab(board, 2);
        File root = SliceComponent.getDefault().getSlice(ExplorerService.class).getStorageRoot().file;

        await(() -> home.storageText.getText().length() > 0);
        assertTrue(home.storageText.getText().toString().endsWith("/" + FileUtil.formatFileSize(root.getTotalSpace())));
        assertEquals(6, home.categoryAdapter.getItemCount());
        assertEquals(board.getString(R.string.app_home_category_images), home.categoryAdapter.getItem(0).name);
        // No storage permission yet: the recent media give way to the permission tip.
        assertTrue(AppHost.visibleTexts(home.getView()).contains(board.getString(R.string.app_home_category_images)));
        assertNotNull(home.getView().findViewById(R.id.grantBtn));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.grantBtn).getVisibility());
    }

    @Test
    public void afterADenialTheHomeTabsGrantButtonLoadsTheRecentMediaNewestFirst() throws Exception {
        MediaStoreHost media = MediaStoreHost.install();
        String[][] made = {{"DCIM/a.jpg", "image/jpeg", "100"}, {"DCIM/b.jpg", "image/jpeg", "300"},
                {"DCIM/c.png", "image/png", "200"}, {"Movies/d.mp4", "video/mp4", "400"}};
        for (String[] m : made) {
            File file = new File(Environment.getExternalStorageDirectory(), m[0]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), m[0].getBytes(StandardCharsets.UTF_8));
            media.add(file, m[1], Long.parseLong(m[2]));
        }
        DashBoard board = dashBoard();
        HomeFragment home = (HomeFragment) tab(board, 2);
        // Without the permission the tab asks at once, with its rationale first: denied.
        ShadowDialog.getLatestDialog().findViewById(com.file.explorer.foundation.R.id.positiveButton).performClick();
        AppHost.runFor(100);
        answerPermissions(board, PackageManager.PERMISSION_DENIED);
        // The tab's own button asks again; granted, the recent media replace the tip.
        home.getView().findViewById(R.id.grantBtn).performClick();
        AppHost.runFor(100);
        answerPermissions(board, PackageManager.PERMISSION_GRANTED);
        await(() -> home.recentAdapter.getItemCount() == 4);
        assertFalse(home.getView().findViewById(R.id.grantBtn).isShown());
        String[] names = new String[4];
        int[] types = new int[4];
        for (int i = 0; i < 4; i++) {
            names[i] = home.recentAdapter.getItem(i).name;
            types[i] = home.recentAdapter.getItem(i).type;
        }
        assertArrayEquals(new String[]{"d.mp4", "b.jpg", "c.png", "a.jpg"}, names);
        assertArrayEquals(new int[]{DocumentField.TYPE_VIDEO, DocumentField.TYPE_IMAGE,
                DocumentField.TYPE_IMAGE, DocumentField.TYPE_IMAGE}, types);
    }

    @Test
    public void homeCardsOpenTheirLinks() throws Exception {
        DashBoard board = dashBoard();
        View home = tab(board, 2).getView();

        home.findViewById(R.id.cleanAction).performClick();
        Intent clean = nextStarted(board);
        assertEquals("com.file.explorer.clean.CleanGodActivity", target(clean));
        assertEquals("home_cleanup", clean.getStringExtra("from"));

        home.findViewById(R.id.internalCard).performClick();
        Intent explorer = nextStarted(board);
        assertEquals("com.file.explorer.FileExplorerActivity", target(explorer));
        assertNotNull(explorer.getData());

        RecyclerView categories = home.findViewById(R.id.categoryList);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent images = nextStarted(board);
        assertEquals("com.file.explorer.MediaListActivity", target(images));
        assertNotNull(images.getExtras().get("category"));
    }

    @Test
    public void toolsTabCardsOpenTheToolkitCleanAndSecurity() throws Exception {
        DashBoard board = dashBoard();
        ToolKitFragment tools = (ToolKitFragment) tab(board, 1);
        RecyclerView list = tools.getListView();
        assertEquals(5, list.getAdapter().getItemCount());
        String[] screens = new String[5];
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                list.scrollToPosition(i);
                AppHost.runFor(100);
                holder = list.findViewHolderForAdapterPosition(i);
            }
            holder.itemView.findViewById(R.id.toolkit_card_view).performClick();
            Intent intent = nextStarted(board);
            screens[i] = target(intent);
            ids[i] = intent.getIntExtra("_id", -1);
        }
        assertEquals("com.file.explorer.clean.CleanGodActivity", screens[0]);
        assertEquals("com.file.explorer.security.SecurityMasterActivity", screens[2]);
        for (int i : new int[]{1, 3, 4}) {
            assertEquals("com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity", screens[i]);
            assertEquals(i, ids[i]);
        }
    }

    @Test
    public void connectionTabCardsOpenTheShareScreens() throws Exception {
        DashBoard board = dashBoard();
        RecyclerView list = tab(board, 3).getView().findViewById(R.id.recycler_view);
        // Item 0 is the title; the cards follow: Wi-Fi share, transfer to PC, connections.
        String[] screens = new String[3];
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            screens[i] = target(nextStarted(board));
        }
        assertEquals("com.file.explorer.transfer.WifiShareActivity", screens[0]);
        assertEquals("com.file.explorer.ftp.FtpActivity", screens[1]);
        assertEquals(SimpleFragmentActivity.class.getName(), screens[2]);
    }

    @Test
    public void filesTabShowsTheExplorerServicesFragment() throws Exception {
        DashBoard board = dashBoard();
        Fragment files = tab(board, 4);
        Class<?> expected = SliceComponent.getDefault().getSlice(ExplorerService.class).getSearchFragment().getClass();
        assertEquals(expected, files.getClass());
        assertTrue(files.isResumed());
    }

    @Test
    public void settingsSwitchesKeepTheirValuesAcrossARestart() throws Exception {
        DashBoard board = dashBoard();
        tab(board, 0).getView().findViewById(R.id.setting_notify_layout).performClick();
        Activity page = AppHost.follow(board);
        assertTrue(page instanceof SimpleFragmentActivity);
        assertEquals(board.getString(R.string.app_settings_notification),
                ((SimpleFragmentActivity) page).getSupportActionBar().getTitle());
        SwitchCompat boost = page.findViewById(R.id.switch_boost_reminder);
        assertTrue(boost.isChecked());
        boost.performClick();

        // The app started again from its launcher: the page reads the stored values back.
        Activity again = AppHost.follow(startConsented(null));
        tab((DashBoard) again, 0).getView().findViewById(R.id.setting_notify_layout).performClick();
        Activity reopened = AppHost.follow(again);
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.switch_boost_reminder)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.switch_clean_reminder)).isChecked());
    }

    @Test
    public void theLanguageDialogChangesTheAppsLocale() throws Exception {
        DashBoard board = dashBoard();
        tab(board, 0).getView().findViewById(R.id.setting_language_layout).performClick();
        AppHost.runFor(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Locale before = RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
        int pick = -1;
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (!dialog.getListView().isItemChecked(i)) {
                pick = i;
                break;
            }
        }
        String name = dialog.getListView().getItemAtPosition(pick).toString();
        shadowOf(dialog.getListView()).performItemClick(pick);

        // Checked before the looper runs the activity's recreate, which the host cannot do here.
        assertEquals(name, PrefsProvider.get("app").getString("select_language", null));
        Locale after = RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
        assertFalse(before.equals(after));
    }

    @Test
    public void ratingAndAboutOpenFromTheSettingsTab() throws Exception {
        DashBoard board = dashBoard();
        View settings = tab(board, 0).getView();
        settings.findViewById(R.id.setting_rating_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.setting_about_layout).performClick();
        SimpleFragmentActivity about = (SimpleFragmentActivity) AppHost.follow(board);
        AboutFragment page = (AboutFragment) about.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(BuildConfig.VERSION_NAME, page.versionView.getText().toString());
        // The link's query value reaches the host's @LinkQuery field.
        assertEquals(board.getString(R.string.app_settings_about_title), about.title);
    }

    @Test
    public void aDeepLinkGivenToTheStartLandsOnItsScreenWithItsQueryValues() throws Exception {
        Activity front = startConsented("file_master://androidx.arch.router/notify_switch?notify_setting=charging&title=Charge");
        assertTrue(front instanceof SimpleFragmentActivity);
        NotifySwitchFragment page = (NotifySwitchFragment) ((FragmentActivity) front)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("charging", page.notifySetting);
        assertEquals(View.VISIBLE, page.chargingLayout.getVisibility());
        assertEquals(View.GONE, page.reminderLayout.getVisibility());
        assertEquals("Charge", ((SimpleFragmentActivity) front).title);
    }

    @Test
    public void theCrashTrackerStartedWithTheAppOpensTheErrorScreen() throws Exception {
        DashBoard board = dashBoard();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashTracker);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("disk full"));
        Intent report = nextStarted(board);
        assertEquals(AppReportActivity.class.getName(), target(report));
        assertEquals("disk full", report.getStringExtra(CrashTracker.EXCEPTION_CAUSE));
    }

    @Test
    public void theErrorLinkOpensTheErrorScreen() throws Exception {
        DashBoard board = dashBoard();
        Router.link("/error").go(board);
        assertTrue(AppHost.follow(board) instanceof GlobalErrorActivity);
    }
}
