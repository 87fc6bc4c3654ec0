package com.file.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.file.explorer.manager.space.clean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import storage.core.app.prefs.provider.PrefsProvider;

/**
 * The category lists as the app opens them: the app starts, the Home tab's category opens
 * "/file_store" (MediaListActivity), on media files and packages the test made.
 */
@RunWith(AppHostRunner.class)
public class FileStoreTest {

    private Application app;
    private File storage;
    private MediaStoreHost media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        media = MediaStoreHost.install();
    }

    @After
    public void tearDown() {
        media.shutdown();
    }

    private File write(String path, int size) throws IOException {
        File file = new File(storage, path);
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void waitUntil(BooleanSupplier condition) {
        // frames come only as the clock moves (AppHost)
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            AppHost.runFor(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        AppHost.runFor(0);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the app (consented earlier), and on the Home tab taps the category at position. */
    private MediaListActivity openCategory(int position) throws Exception {
        // Home's categories: 0 images, 1 video, 2 audio, 3 apps (installed apps and APKs), 4
        // downloads, 5 archives
        PrefsProvider.get("app").put("start_page_visible", false);
        AppHost.launch(null);
        AppHost.runFor(13000);
        Intent home = shadowOf(app).getNextStartedActivity();
        FragmentActivity dashBoard = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
        AppHost.runFor(100);
        RecyclerView categories = dashBoard.findViewById(R.id.categoryList);
        waitUntil(() -> categories.getChildCount() > position);
        categories.getChildAt(position).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaListActivity.class.getName(), store.getComponent().getClassName());
        MediaListActivity activity = Robolectric.buildActivity(MediaListActivity.class, store).setup().get();
        AppHost.runFor(100);
        return activity;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText()));
        }
        return names;
    }

    private static RecyclerView listOf(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens the album named name in the list shown and returns the album's own list. */
    private static RecyclerView openAlbum(MediaListActivity activity, String name, int size) {
        RecyclerView albums = listOf(shown(activity));
        waitUntil(() -> names(albums).contains(name));
        albums.getChildAt(names(albums).indexOf(name)).performClick();
        waitUntil(() -> shown(activity) instanceof MediaSubFragment);
        RecyclerView items = listOf(shown(activity));
        waitUntil(() -> items.getChildCount() == size);
        return items;
    }

    @Test
    public void imagesAreGroupedIntoAlbumsAndAnAlbumOpens() throws Exception {
        media.add(write("DCIM/Camera/a.jpg", 100), "image/jpeg", 1_000);
        media.add(write("DCIM/Camera/b.jpg", 200), "image/jpeg", 2_000);
        media.add(write("Pictures/Screens/c.png", 300), "image/png", 3_000);

        MediaListActivity activity = openCategory(0);
        assertTrue(shown(activity) instanceof FileStoreListFragmentImpl);
        RecyclerView albums = listOf(shown(activity));
        waitUntil(() -> albums.getChildCount() == 2);
        List<String> texts = AppHost.visibleTexts(albums);
        assertEquals("2 items", texts.get(texts.indexOf("Camera") + 1));
        assertEquals("1 item", texts.get(texts.indexOf("Screens") + 1));

        RecyclerView images = openAlbum(activity, "Camera", 2);
        assertEquals(List.of("a.jpg", "b.jpg"), sorted(names(images)));
    }

    @Test
    public void videoAlbumListsItsVideos() throws Exception {
        media.add(write("Movies/Trip/day1.mp4", 500), "video/mp4", 1_000);
        media.add(write("Movies/Trip/day2.mp4", 600), "video/mp4", 2_000);
        media.add(write("DCIM/Camera/a.jpg", 100), "image/jpeg", 1_000);

        MediaListActivity activity = openCategory(1);
        RecyclerView albums = listOf(shown(activity));
        waitUntil(() -> albums.getChildCount() == 1);
        assertEquals(List.of("Trip"), names(albums));

        RecyclerView videos = openAlbum(activity, "Trip", 2);
        assertEquals(List.of("day1.mp4", "day2.mp4"), sorted(names(videos)));
    }

    @Test
    public void audioAlbumListsItsSongs() throws Exception {
        media.add(write("Music/Road/one.mp3", 500), "audio/mpeg", 1_000);
        media.add(write("Music/Road/two.mp3", 600), "audio/mpeg", 2_000);
        media.add(write("Music/Home/three.mp3", 700), "audio/mpeg", 3_000);

        MediaListActivity activity = openCategory(2);
        RecyclerView albums = listOf(shown(activity));
        waitUntil(() -> albums.getChildCount() == 2);
        List<String> texts = AppHost.visibleTexts(albums);
        assertEquals("2 items", texts.get(texts.indexOf("Road") + 1));

        RecyclerView songs = openAlbum(activity, "Road", 2);
        // songs are shown by their titles
        assertEquals(List.of("one", "two"), sorted(names(songs)));
    }

    @Test
    public void archivesListTheArchivesOnStorage() throws Exception {
        media.add(write("Backups/a.zip", 100), "application/zip", 1_000);
        media.add(write("b.7z", 300), "application/x-7z-compressed", 2_000);
        media.add(write("notes.txt", 10), "text/plain", 1_000);
        File gone = write("gone.zip", 10);
        media.add(gone, "application/zip", 3_000);
        // a row whose file is gone is left out
        assertTrue(gone.delete());

        MediaListActivity activity = openCategory(5);
        RecyclerView list = listOf(shown(activity));
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(List.of("a.zip", "b.7z"), sorted(names(list)));
    }

    @Test
    public void searchAndSortWithinAList() throws Exception {
        media.add(write("a-small.zip", 100), "application/zip", 3_000);
        media.add(write("b-big.zip", 900), "application/zip", 1_000);
        media.add(write("c-mid.zip", 500), "application/zip", 2_000);
        MediaListActivity activity = openCategory(5);
        FileStoreListFragmentImpl fragment = (FileStoreListFragmentImpl) shown(activity);
        RecyclerView list = listOf(fragment);
        waitUntil(() -> list.getChildCount() == 3);

        // Sort, then "Size" in the sort sheet: largest first
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.recycler_view);
        waitUntil(() -> choices.getChildCount() == 4);
        assertEquals("Size", String.valueOf(((TextView) choices.getChildAt(1)).getText()));
        choices.getChildAt(1).performClick();
        waitUntil(() -> names(list).equals(List.of("b-big.zip", "c-mid.zip", "a-small.zip")));

        assertTrue(fragment.searchItem.isVisible());
        SearchView search = (SearchView) fragment.searchItem.getActionView();
        search.setQuery("mid", true);
        waitUntil(() -> names(list).equals(List.of("c-mid.zip")));
    }

    @Test
    public void apkFilesListInTheSecondTab() throws Exception {
        media.add(write("Download/game.apk", 2000), "application/vnd.android.package-archive", 1_000);
        media.add(write("tool.apk", 1000), "application/vnd.android.package-archive", 2_000);
        media.add(write("a.zip", 10), "application/zip", 1_000);

        MediaListActivity activity = openCategory(3);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.app_apks), String.valueOf(tabs.getTabAt(1).getText()));
        tabs.getTabAt(1).select();
        waitUntil(() -> page(activity, 7) != null);
        RecyclerView list = listOf(page(activity, 7));
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(List.of("game.apk", "tool.apk"), sorted(names(list)));
    }

    private void install(String packageName, String label) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = write("data/" + packageName + ".apk", 1000).getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static SiblingFragment page(MediaListActivity activity, int type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SiblingFragment && ((SiblingFragment) fragment).mineCate.type == type
                    && fragment.getView() != null) {
                return (SiblingFragment) fragment;
            }
        }
        return null;
    }

    private static DocumentField item(SiblingFragment page, String name) {
        for (DocumentField field : ((FilePresenter) page.presenter).adapter.getDataSet().getDataSet()) {
            if (name.equals(field.displayName)) {
                return field;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void installedAppsListAndOneIsUninstalledThroughTheApp() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.radio", "Radio");
        MediaListActivity activity = openCategory(3);
        waitUntil(() -> page(activity, 6) != null);
        SiblingFragment apps = page(activity, 6);
        RecyclerView list = listOf(apps);
        waitUntil(() -> names(list).containsAll(List.of("Notes", "Radio")));

        apps.onUnknownMenuItem(item(apps, "Notes"), R.id.action_uninstall);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());

        // the system removes the package and tells who listens; the list reads the apps again
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        waitUntil(() -> !names(list).contains("Notes"));
        assertTrue(names(list).contains("Radio"));
    }

    @Test
    public void appMenuBacksUpStopsOpensAndShowsDetails() throws Exception {
        install("com.example.notes", "Notes");
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        MediaListActivity activity = openCategory(3);
        waitUntil(() -> page(activity, 6) != null);
        SiblingFragment apps = page(activity, 6);
        RecyclerView list = listOf(apps);
        waitUntil(() -> names(list).contains("Notes"));
        DocumentField notes = item(apps, "Notes");

        // backup: the APK is copied to AppBackup, and the panel offers to go there
        apps.onUnknownMenuItem(notes, R.id.action_backup);
        File copy = new File(storage, "AppBackup/com.example.notes.apk");
        waitUntil(() -> copy.length() == 1000);
        View panel = apps.requireView().findViewById(R.id.actionProvider);
        waitUntil(() -> panel.findViewById(R.id.action_paste).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.action_paste).performClick();
        Intent backups = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), backups.getComponent().getClassName());
        assertEquals("primary:AppBackup", DocumentsContract.getDocumentId(backups.getData()));

        // force stop: a request naming the package
        apps.onUnknownMenuItem(notes, R.id.action_stop);
        Intent stop = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.accessibilityservice.FORCE_STOP_REQUEST", stop.getAction());
        assertEquals(List.of("com.example.notes"), stop.getStringArrayListExtra("package_names"));

        // open: a tap starts the app
        list.getChildAt(names(list).indexOf("Notes")).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        // details: the system's page of the app
        apps.presenter.viewDetails(notes);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());
    }

    @Test
    public void downloadsListTheDownloadFolder() throws Exception {
        // Robolectric's public Download folder is not under its external storage directory
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "Old").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "report.pdf"))) {
            out.write(new byte[100]);
        }
        write("elsewhere.txt", 10);

        MediaListActivity activity = openCategory(4);
        assertTrue(shown(activity) instanceof FileDownloadListFragment);
        RecyclerView list = listOf(shown(activity));
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(List.of("Old", "report.pdf"), sorted(names(list)));
    }

    @Test
    public void downloadsFollowTheOrderChosenInTheSortSheet() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        for (String name : new String[]{"a-small.pdf", "z-big.pdf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(downloads, name))) {
                out.write(new byte[name.startsWith("a") ? 10 : 900]);
            }
        }
        MediaListActivity activity = openCategory(4);
        RecyclerView list = listOf(shown(activity));
        waitUntil(() -> list.getChildCount() == 2);

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        waitUntil(() -> choices.getChildCount() == 4);
        assertEquals("Name", String.valueOf(((TextView) choices.getChildAt(0)).getText()));
        choices.getChildAt(0).performClick();
        waitUntil(() -> names(list).equals(List.of("a-small.pdf", "z-big.pdf")));
        // opened again, the folder is listed in the chosen order
        RecyclerView again = listOf(shown(openCategory(4)));
        waitUntil(() -> names(again).equals(List.of("a-small.pdf", "z-big.pdf")));
    }

    @Test
    public void deletingAPictureRemovesItFromTheAlbum() throws Exception {
        media.add(write("DCIM/Camera/a.jpg", 100), "image/jpeg", 1_000);
        media.add(write("DCIM/Camera/b.jpg", 200), "image/jpeg", 2_000);
        MediaListActivity activity = openCategory(0);
        RecyclerView images = openAlbum(activity, "Camera", 2);
        FilePresenter presenter = (FilePresenter) ((FileStoreListFragment) shown(activity)).presenter;
        DocumentField a = presenter.adapter.getDataSet().getDataSet().get(names(images).indexOf("a.jpg"));

        presenter.deleteFile(a);
        waitUntil(() -> names(images).equals(List.of("b.jpg")));
    }

    @Test
    public void deletingAnApkRemovesItsFile() throws Exception {
        File game = write("Games/game.apk", 2000);
        SiblingFragment apks = apkTab(game);

        ((FilePresenter) apks.presenter).deleteFile(item(apks, "game.apk"));
        waitUntil(() -> !game.exists());
    }

    @Test
    public void renamingAnApkKeepsItsExtension() throws Exception {
        File game = write("Games/game.apk", 2000);
        SiblingFragment apks = apkTab(game);

        apks.presenter.rename(item(apks, "game.apk"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("arcade");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File renamed = new File(game.getParentFile(), "arcade.apk");
        waitUntil(renamed::exists);
        assertTrue(!game.exists());
    }

    /** Apps, then its APK tab, listing the one APK, game.apk. */
    private SiblingFragment apkTab(File game) throws Exception {
        media.add(game, "application/vnd.android.package-archive", 1_000);
        MediaListActivity activity = openCategory(3);
        activity.<TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        waitUntil(() -> page(activity, 7) != null);
        SiblingFragment apks = page(activity, 7);
        waitUntil(() -> names(listOf(apks)).equals(List.of("game.apk")));
        return apks;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }
}
