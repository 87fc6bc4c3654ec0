package com.file.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.manager.space.clean.AppHost;
import com.file.explorer.manager.space.clean.AppHostRunner;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.home.HomeFragment;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.trail.TrailNodeView;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The explorer's file operations as the app runs them: the "/explorer" link on folders the test
 * made on the device's storage, the selection bar, the more menu, the paste panel and the dialogs
 * the screen shows.
 */
@RunWith(AppHostRunner.class)
public class FileOperationsTest {

    private Application app;
    private File storage;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's MimeTypeMap starts empty; a device knows these
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("zip", "application/zip");
        storage = Environment.getExternalStorageDirectory();
        write("Docs/notes.txt", "the notes");
        write("Docs/todo.txt", "milk, bread");
        write("Docs/Inner/a.txt", "from docs");
        write("Box/Inner/b.txt", "from box");
        assertTrue(new File(storage, "Out").mkdirs());
    }

    private void write(String path, String text) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(storage, path).toPath()), StandardCharsets.UTF_8);
    }

    private List<String> namesIn(String path) {
        String[] names = new File(storage, path).list();
        List<String> list = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    // ---- the screen ----

    /**
     * Opens "/explorer" on a document (the storage root for null) as HomePresenter.openExplorer
     * does, and starts the activity it asked for.
     */
    private FileExplorerActivity openExplorer(String documentId) {
        Uri uri = documentId == null ? FileExplorerContract.buildRootUri("primary")
                : FileExplorerContract.buildDocumentUri(documentId);
        Router.link("/explorer").withData(uri).go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link started no activity", intent);
        return Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition));
    }

    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemName);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }

    private static View child(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.itemName);
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown in " + names(list));
    }

    private static RecyclerView showList(FileExplorerActivity activity, String... expected) {
        RecyclerView list = activity.fragment.recyclerView;
        waitFor(() -> {
            layout(activity.getWindow().getDecorView());
            return sorted(names(list)).equals(Arrays.asList(expected));
        });
        assertEquals(Arrays.asList(expected), sorted(names(list)));
        return list;
    }

    /** Long-presses the first name (the selection starts), then taps the others into it. */
    private static void select(FileExplorerActivity activity, String first, String... more) {
        RecyclerView list = activity.fragment.recyclerView;
        assertTrue(child(list, first).performLongClick());
        for (String name : more) {
            child(list, name).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on an item of the selection bar (copy, cut, delete, bookmark, more). */
    private static void tapBar(FileExplorerActivity activity, int itemId) {
        View item = activity.fragment.bottomBar.findViewById(itemId);
        assertNotNull(item);
        assertTrue(item.isEnabled());
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the entry of the more menu (a popup window) that the selection bar opened. */
    private static void tapMore(FileExplorerActivity activity, int title) {
        tapBar(activity, R.id.action_more);
        String text = activity.getString(title);
        ListView items = popupList();
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (AppHost.visibleTexts(row).contains(text)) {
                int position = items.getFirstVisiblePosition() + i;
                items.performItemClick(row, position, items.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " is not in the more menu");
    }

    /** The list of the popup window shown last. */
    private static ListView popupList() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(FileOperationsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list != null) {
                if (list.getChildCount() == 0) {
                    layout(roots.get(i));
                }
                return list;
            }
        }
        throw new AssertionError("no popup shown");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Goes up to the storage root by the trail's first node, then into the named folder. */
    private static void goTo(FileExplorerActivity activity, String folder, String... shown) {
        TrailNodeView trail = activity.fragment.trailNodeView;
        layout(trail);
        trail.getChildAt(0).performClick();
        RecyclerView list = activity.fragment.recyclerView;
        waitUntil(() -> {
            layout(activity.getWindow().getDecorView());
            return names(list).contains(folder);
        });
        child(list, folder).performClick();
        if (shown.length > 0) {
            showList(activity, shown);
        } else {
            // an empty folder shows its empty state in place of the list
            FilePresenter presenter = (FilePresenter) activity.fragment.presenter;
            waitUntil(() -> folder.equals(trail.getTrailNode().name)
                    && presenter.adapter.getDataSet().getDataSize() == 0);
        }
    }

    /** The paste panel's button, once it shows the given label. */
    private static void tapPanel(FileExplorerActivity activity, int label) {
        TextView button = activity.fragment.actionButton;
        assertEquals(activity.getString(label), button.getText().toString());
        assertTrue(button.isEnabled());
        button.performClick();
    }

    private static AlertDialog waitForDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the input dialog the screen shows and confirms it. */
    private static void answer(AlertDialog dialog, String text) {
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitForToast(int text) {
        String expected = app.getString(text);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the jobs ----

    @Test
    public void copyAFileAndAFolderWhoseNameIsTakenUnderANewName() throws IOException {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt", "Inner");
        tapBar(activity, R.id.action_copy);

        goTo(activity, "Box", "Inner");
        tapPanel(activity, R.string.app_explorer_action_paste);

        // Box holds an Inner folder already: the screen asks what to do with it
        AlertDialog conflict = waitForDialog();
        Button ok = conflict.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        ((android.widget.RadioButton) conflict.findViewById(R.id.operation_rename)).setChecked(true);
        EditText newName = conflict.findViewById(R.id.new_folder_name);
        newName.setText("Inner copy");
        ok.performClick();

        waitForToast(R.string.app_explorer_paste_success);
        assertEquals("the notes", read("Box/notes.txt"));
        assertEquals("from docs", read("Box/Inner copy/a.txt"));
        assertEquals(Arrays.asList("b.txt"), namesIn("Box/Inner"));
        // a copy leaves the originals
        assertEquals("the notes", read("Docs/notes.txt"));
        assertEquals("from docs", read("Docs/Inner/a.txt"));
    }

    @Test
    public void moveAFolderOntoOneOfTheSameNameMergesThem() throws IOException {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "Inner");
        tapBar(activity, R.id.action_cut);

        goTo(activity, "Box", "Inner");
        tapPanel(activity, R.string.app_explorer_action_paste);

        AlertDialog conflict = waitForDialog();
        ((android.widget.RadioButton) conflict.findViewById(R.id.operation_merge)).setChecked(true);
        conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(R.string.app_explorer_paste_success);
        assertEquals(Arrays.asList("a.txt", "b.txt"), namesIn("Box/Inner"));
        assertEquals("from docs", read("Box/Inner/a.txt"));
        assertFalse(new File(storage, "Docs/Inner/a.txt").exists());
    }

    @Test
    public void deleteAFileAndAFolder() {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt", "Inner");
        tapBar(activity, R.id.action_delete);

        waitForToast(R.string.app_explorer_delete_succeed);
        showList(activity, "todo.txt");
        assertEquals(Arrays.asList("todo.txt"), namesIn("Docs"));
    }

    @Test
    public void renameAFileRefusesANameThatIsTaken() throws IOException {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt");
        tapMore(activity, R.string.app_explorer_action_rename);
        answer(waitForDialog(), "todo.txt");

        waitForToast(R.string.explorer_rename_failed);
        assertEquals("milk, bread", read("Docs/todo.txt"));
        assertEquals("the notes", read("Docs/notes.txt"));

        select(activity, "notes.txt");
        tapMore(activity, R.string.app_explorer_action_rename);
        answer(waitForDialog(), "memo.txt");

        waitForToast(R.string.app_explorer_action_success);
        showList(activity, "Inner", "memo.txt", "todo.txt");
        assertEquals("the notes", read("Docs/memo.txt"));
    }

    @Test
    public void createAFolder() {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        activity.findViewById(R.id.actionAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the create sheet: a file or a folder
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.recycler_view);
        layout(choices);
        TextView folder = (TextView) choices.getChildAt(1);
        assertEquals(app.getResources().getStringArray(R.array.explorer_create_array)[1], folder.getText().toString());
        folder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(waitForDialog(), "Photos");

        waitForToast(R.string.explorer_create_folder_success);
        assertTrue(new File(storage, "Docs/Photos").isDirectory());
    }

    @Test
    public void compressTwoFilesThenExtractTheArchiveAgain() throws IOException {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt", "todo.txt");
        tapMore(activity, R.string.app_explorer_action_compress);

        goTo(activity, "Box", "Inner");
        tapPanel(activity, R.string.app_explorer_action_compress);
        // two files: the archive's name is asked for
        answer(waitForDialog(), "pack");
        waitForToast(R.string.app_explorer_compress_success);
        showList(activity, "Inner", "pack.zip");

        select(activity, "pack.zip");
        tapMore(activity, R.string.app_explorer_action_uncompress);
        goTo(activity, "Out");
        tapPanel(activity, R.string.app_explorer_action_uncompress);
        waitForToast(R.string.app_explorer_uncompress_success);

        assertEquals(Arrays.asList("notes.txt", "todo.txt"), namesIn("Out"));
        assertArrayEquals(Files.readAllBytes(new File(storage, "Docs/notes.txt").toPath()),
                Files.readAllBytes(new File(storage, "Out/notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(storage, "Docs/todo.txt").toPath()),
                Files.readAllBytes(new File(storage, "Out/todo.txt").toPath()));
    }

    @Test
    public void extractAnEntryOutOfAnArchive() throws IOException {
        ZipFile zip = new ZipFile(new File(storage, "Box/old.zip"));
        zip.addFile(new File(storage, "Docs/notes.txt"));
        zip.addFolder(new File(storage, "Docs/Inner"));
        FileExplorerActivity activity = openExplorer("primary:Box");
        RecyclerView list = showList(activity, "Inner", "old.zip");
        // an archive opens as a folder
        child(list, "old.zip").performClick();
        showList(activity, "Inner", "notes.txt");
        select(activity, "notes.txt");
        tapMore(activity, R.string.app_explorer_action_extract);

        goTo(activity, "Out");
        tapPanel(activity, R.string.app_explorer_action_extract);
        waitForToast(R.string.app_explorer_extract_success);
        assertEquals(Arrays.asList("notes.txt"), namesIn("Out"));
        assertEquals("the notes", read("Out/notes.txt"));
    }

    @Test
    public void propertiesOfAFile() {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt");
        tapMore(activity, R.string.app_explorer_action_info);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        layout(sheet.getWindow().getDecorView());
        List<String> texts = AppHost.visibleTexts(sheet.getWindow().getDecorView());
        assertEquals(Arrays.asList("notes.txt",
                app.getString(R.string.explorer_file_type), app.getString(R.string.explorer_file_type_other),
                app.getString(R.string.explorer_file_size), "9.0B",
                app.getString(R.string.explorer_file_path), new File(storage, "Docs/notes.txt").getPath()),
                withoutDate(texts));
    }

    /** The texts without the modification time row (its format follows the locale). */
    private List<String> withoutDate(List<String> texts) {
        List<String> out = new ArrayList<>(texts);
        int at = out.indexOf(app.getString(R.string.explorer_file_lastModified));
        if (at >= 0) {
            out.remove(at + 1);
            out.remove(at);
        }
        return out;
    }

    @Test
    public void shareAFileSendsItThroughTheChooser() {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        select(activity, "notes.txt");
        tapMore(activity, R.string.app_explorer_action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Uri.parse("content://" + app.getPackageName() + ".fileprovider/external/Docs/notes.txt"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aBookmarkedFolderShowsOnTheHomeTabUntilItIsRemoved() throws Exception {
        FileExplorerActivity activity = openExplorer(null);
        showList(activity, "Box", "Docs", "Out");
        select(activity, "Docs");
        tapBar(activity, R.id.action_bookmark);
        waitForToast(R.string.explorer_add_bookmark_success);

        Router.link("/home").go(app);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        HomeFragment homeTab = homeTab(dashBoard);
        waitUntil(() -> bookmarkNames(homeTab).equals(Arrays.asList("Docs")));
        assertEquals("primary:Docs", homeTab.bookmarkAdapter.getItem(0).documentId);

        // tapped on the Home tab, the folder opens in the explorer
        RecyclerView marks = homeTab.requireView().findViewById(R.id.recycler_book_marks);
        layout(dashBoard.getWindow().getDecorView());
        marks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent folder = shadowOf(app).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), folder.getComponent().getClassName());
        FileExplorerActivity docs = Robolectric.buildActivity(FileExplorerActivity.class, folder).setup().get();
        showList(docs, "Inner", "notes.txt", "todo.txt");
        // a bookmarked file opens in its viewer
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_VIEW, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        select(docs, "notes.txt");
        tapBar(docs, R.id.action_bookmark);
        waitUntil(() -> bookmarkNames(homeTab).size() == 2);
        layout(dashBoard.getWindow().getDecorView());
        marks.findViewHolderForAdapterPosition(bookmarkNames(homeTab).indexOf("notes.txt")).itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // selected again, the folder offers to remove its bookmark
        select(activity, "Docs");
        MenuItem bookmark = activity.fragment.bottomBar.getMenu().findItem(R.id.action_bookmark);
        assertEquals(app.getString(R.string.app_explorer_action_unbookmark), bookmark.getTitle().toString());
        tapBar(activity, R.id.action_bookmark);
        waitForToast(R.string.explorer_remove_bookmark_success);
        waitUntil(() -> bookmarkNames(homeTab).equals(Arrays.asList("notes.txt")));
    }

    private static HomeFragment homeTab(FragmentActivity activity) {
        waitUntil(() -> find(activity.getSupportFragmentManager().getFragments()) != null);
        return find(activity.getSupportFragmentManager().getFragments());
    }

    private static HomeFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment && fragment.getView() != null) {
                return (HomeFragment) fragment;
            }
            HomeFragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The bookmarks the Home tab's list holds. */
    private static List<String> bookmarkNames(HomeFragment homeTab) {
        List<String> names = new ArrayList<>();
        for (Bookmark bookmark : homeTab.bookmarkAdapter.getDataSet().getDataSet()) {
            names.add(bookmark.name);
        }
        return names;
    }

    @Test
    public void aWriteWithoutStoragePermissionAsksForItFirst() {
        FileExplorerActivity activity = openExplorer("primary:Docs");
        showList(activity, "Inner", "notes.txt", "todo.txt");
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.actionAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.recycler_view);
        layout(choices);
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(waitForDialog(), "Photos");

        // the system is asked; nothing is written before the answer
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(new File(storage, "Docs/Photos").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(storage, "Docs/Photos").isDirectory());
    }
}
