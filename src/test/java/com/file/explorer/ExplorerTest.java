package com.file.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.search.SearchFragment;
import com.file.explorer.trail.TrailNodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The explorer's jobs as the app runs them: the "/explorer" link on a storage root holding a
 * folder tree the test made, the search tab that DashBoard gets from ExplorerService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExplorerHostApp.class)
public class ExplorerTest {

    private Application app;
    private File storage;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's MimeTypeMap starts empty; a device knows these
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        storage = Environment.getExternalStorageDirectory();
        write(new File(storage, "Docs/notes.txt"), 40, 3_000_000L);
        assertTrue(new File(storage, "Docs/Inner").mkdirs());
        write(new File(storage, "Music/song.mp3"), 300, 1_000_000L);
        write(new File(storage, "big.bin"), 1000, 2_000_000L);
        write(new File(storage, "a.txt"), 10, 4_000_000L);
        new File(storage, "Docs").setLastModified(5_000_000L);
        new File(storage, "Music").setLastModified(6_000_000L);
    }

    private static void write(File file, int size, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        assertTrue(file.setLastModified(modified));
    }

    /** Opens "/explorer" as HomePresenter.openExplorer does, and starts the activity it asked for. */
    private FileExplorerActivity openExplorer(Uri uri) {
        Router.link("/explorer").withData(uri).go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the link started no activity", intent);
        assertEquals(FileExplorerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FileExplorerActivity> controller =
                Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
        return controller.get();
    }

    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.itemName);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static List<String> trail(TrailNodeView view) {
        List<String> nodes = new ArrayList<>();
        for (int i = 0; i < view.getNodeSize(); i++) {
            nodes.add(view.adapter.getItem(i).name);
        }
        return nodes;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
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

    private RecyclerView showList(FileExplorerActivity activity, List<String> expected) {
        RecyclerView list = activity.fragment.recyclerView;
        waitUntil(() -> {
            layout(activity.getWindow().getDecorView());
            return names(list).equals(expected);
        });
        return list;
    }

    @Test
    public void browseIntoAFolderAndBackUpTheTrail() {
        FileExplorerActivity activity = openExplorer(FileExplorerContract.buildRootUri("primary"));
        // the default order is by type: folders first
        RecyclerView list = showList(activity, Arrays.asList("Docs", "Music", "a.txt", "big.bin"));
        TrailNodeView trail = activity.fragment.trailNodeView;
        assertEquals(Arrays.asList("Internal storage"), trail(trail));

        child(list, "Docs").performClick();
        showList(activity, Arrays.asList("Inner", "notes.txt"));
        assertEquals(Arrays.asList("Internal storage", "Docs"), trail(trail));

        // back up by the trail's first node; the deeper node stays to step forward again
        layout(trail);
        trail.getChildAt(0).performClick();
        showList(activity, Arrays.asList("Docs", "Music", "a.txt", "big.bin"));
        assertEquals(0, trail.getSelection());
        assertEquals(2, trail.getNodeSize());
    }

    @Test
    public void linkToAFolderBuildsItsTrail() {
        FileExplorerActivity activity = openExplorer(FileExplorerContract.buildDocumentUri("primary:Docs/Inner"));
        waitUntil(() -> activity.fragment.trailNodeView.getNodeSize() == 3);
        assertEquals(Arrays.asList("Internal storage", "Docs", "Inner"), trail(activity.fragment.trailNodeView));
    }

    @Test
    public void switchListAndGridAndSortByNameDateAndSize() {
        FileExplorerActivity activity = openExplorer(FileExplorerContract.buildRootUri("primary"));
        RecyclerView list = showList(activity, Arrays.asList("Docs", "Music", "a.txt", "big.bin"));

        activity.findViewById(R.id.actionGrid).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        activity.fragment.presenter.sort(Features.FileOrder.sortByName);
        showList(activity, Arrays.asList("Docs", "Music", "a.txt", "big.bin"));
        activity.fragment.presenter.sort(Features.FileOrder.sortBySize);
        showList(activity, Arrays.asList("big.bin", "a.txt", "Docs", "Music"));
        activity.fragment.presenter.sort(Features.FileOrder.sortByDate);
        showList(activity, Arrays.asList("Music", "Docs", "a.txt", "big.bin"));

        // both choices are kept for the next visit
        FileExplorerActivity again = openExplorer(FileExplorerContract.buildRootUri("primary"));
        RecyclerView next = showList(again, Arrays.asList("Music", "Docs", "a.txt", "big.bin"));
        assertTrue(next.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void openAFileAsksAViewerForIt() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        FileExplorerActivity activity = openExplorer(FileExplorerContract.buildDocumentUri("primary:Docs"));
        RecyclerView list = showList(activity, Arrays.asList("Inner", "notes.txt"));
        child(list, "notes.txt").performClick();

        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(Uri.parse("content://" + app.getPackageName() + ".fileprovider/external/Docs/notes.txt"),
                view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void openAFileWithNoViewerSaysSo() {
        FileExplorerActivity activity = openExplorer(FileExplorerContract.buildDocumentUri("primary:Docs"));
        RecyclerView list = showList(activity, Arrays.asList("Inner", "notes.txt"));
        child(list, "notes.txt").performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void aLinkOfAnotherAuthorityIsRefused() {
        Intent intent = new Intent(app, FileExplorerActivity.class)
                .setData(Uri.parse("content://org.example.other/root/primary"));
        Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
    }

    @Test
    public void searchTabFindsAFileByNameAndKeepsTheQuery() {
        ExplorerService service = SliceComponent.getDefault().getSlice(ExplorerService.class);
        Fragment tab = service.getSearchFragment();
        assertTrue(tab instanceof SearchFragment);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        EditText query = tab.requireView().findViewById(R.id.search_bar_text);
        query.setText("NOTES");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = tab.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            layout(host.getWindow().getDecorView());
            return names(results).equals(Arrays.asList("notes.txt"));
        });
        DocumentField found = ((SearchFragment) tab).adapter.getItem(0);
        assertEquals("primary:Docs/notes.txt", found.documentId);

        // the query is kept: an empty search bar offers it again
        query.setText("x");
        query.setText("");
        LinearLayout suggestions = tab.requireView().findViewById(R.id.search_suggestions);
        assertEquals(1, suggestions.getChildCount());
        assertEquals("NOTES", ((TextView) suggestions.getChildAt(0).findViewById(R.id.body)).getText().toString());

        // a folder found opens in the explorer
        query.setText("docs");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> {
            layout(host.getWindow().getDecorView());
            return names(results).equals(Arrays.asList("Docs"));
        });
        results.getChildAt(0).performClick();
        Intent folder = shadowOf(app).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), folder.getComponent().getClassName());
        showList(Robolectric.buildActivity(FileExplorerActivity.class, folder).setup().get(),
                Arrays.asList("Inner", "notes.txt"));
    }
}
