/*
 * Drives the home screen. It wires HomeModel to the UI, registers itself as the service observer
 * in the constructor and builds the three list adapters for recent documents, categories and
 * bookmarks. prepare fills the sections that need no permission: categories, storage usage and
 * bookmarks. Recent documents load on onPermissionGranted, on a granted storage request and on
 * each onRecentChanged callback. Loads run as RxJava Singles composed with the UI's lifecycle
 * transformer and the shared scheduler transformer. Bookmark deletion runs through an edit mode
 * held by the caller's EditModeTracker, and release must be called to detach the observer.
 */
package com.file.explorer.manager.space.clean.home.presenter;

import android.Manifest;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.arch.ui.recycler.edit.EditModeViewHolder;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;

import arch.talent.permissions.PermissionCallbacks;
import arch.talent.permissions.PermissionsDog;
import arch.talent.permissions.impls.DefaultUIFactory;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.archive.PermissionPresenter;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.rx.Callback2;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.provider.FileExplorerContract;

import io.reactivex.Single;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class HomePresenter extends PermissionPresenter
        implements Home.Presenter, ExplorerService.ExplorerServiceObserver {

    /**
     * Edit-mode value meaning the bookmark delete buttons are shown; the code uses -1 for off.
     */
    public final static int EDIT_MODE_ON = 1000;
    public final Home.UI ui;
    public final Home.Model model;
    /**
     * Read once in the constructor, so openExplorer and storage usage keep using this root even if
     * the service later reports another.
     */
    public final StorageRoot storageRoot;

    public HomePresenter(Home.UI ui) {
        super(ui, new HomeModel());
        this.ui = ui;
        this.model = (HomeModel) super.model;
        // The cast is needed because setObserver is not part of Home.Model; registering here means
        // service callbacks can arrive before prepare runs.
        storageRoot = model.getStorageRoot();
        ((HomeModel) model).setObserver(this);
    }

    /**
     * Picks the empty or filled bookmark state synchronously from a first getBookmarks call, then
     * fetches the list again inside the Single and hands it to showBookmarkList. A failed load is
     * ignored, leaving the state chosen here on screen.
     */
    private void loadBookmarks(boolean showLoading) {
        if (showLoading)
            ui.showBookmarksLoading();
        if (model.getBookmarks().size() == 0)
            ui.showEmptyBookmarks();
        else
            ui.showBookmarks();
        Single.<List<Bookmark>>create(emitter -> emitter.onSuccess(model.getBookmarks()))
                .compose(ui.getRxLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<List<Bookmark>>() {
                    @Override
                    public void onSuccess(@NonNull List<Bookmark> bookmarks) {
                        ui.showBookmarkList(bookmarks);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Emits {free, total} bytes of the storage root's file, or {0, 0} without a root; errors are
     * ignored.
     */
    private void loadStorageUsage() {
        Single.<long[]>create(emitter -> {
                    if (storageRoot == null) {
                        emitter.onSuccess(new long[]{0, 0});
                        return;
                    }
                    File file = storageRoot.file;
                    emitter.onSuccess(new long[]{file.getFreeSpace(), file.getTotalSpace()});
                }).compose(ui.getRxLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<long[]>() {
                    @Override
                    public void onSuccess(@NonNull long[] mem) {
                        // Converts to used and total: with total 64,000,000,000 and free
                        // 20,000,000,000 the UI gets 44,000,000,000 and 64,000,000,000.
                        ui.showStorageUsage(mem[1] - mem[0], mem[1]);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Unlike bookmarks, a failed load still reaches the UI, as an empty list, so a loading state
     * shown here is replaced either way.
     */
    private void loadRecentDocuments(boolean showLoading) {
        if (showLoading)
            ui.showRecentLoading();
        Single.<List<DocumentField>>create(emitter -> emitter.onSuccess(model.getRecentDocuments()))
                .compose(ui.getRxLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<List<DocumentField>>() {
                    @Override
                    public void onSuccess(@NonNull List<DocumentField> documents) {
                        ui.showRecentDocuments(documents);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        ui.showRecentDocuments(Collections.<DocumentField>emptyList());
                    }
                });
    }

    /**
     * Shared by the delete button and by item clicks in edit mode: it asks for confirmation while
     * enabled, otherwise it deletes at once without touching the preference.
     */
    private void onBookmarkClick(Bookmark bookmark) {
        if (model.isConfirmEnabled())
            ui.confirmBookmarkDelete(bookmark);
        else deleteBookmark(bookmark, false);
    }

    @Override
    public void deleteBookmark(Bookmark bookmark, boolean doNotAskAgain) {
        // Turns off the preference before deleting, so the choice sticks even when the delete
        // fails.
        if (doNotAskAgain)
            model.disableConfirm();
        boolean res = model.deleteBookmark(bookmark);
        if (res) {
            SystemFunctions.showToast(R.string.app_explorer_delete_succeed);
        } else {
            SystemFunctions.showToast(R.string.app_explorer_delete_failed);
        }
    }

    @Override
    public RecyclerAdapter<Bookmark> createBookmarkAdapter(final EditModeTracker tracker) {
        // Each row is an EditModeViewHolder whose delete button shows only while the mode equals
        // EDIT_MODE_ON, so a long press on any row reveals the buttons. Both the button and a
        // click in edit mode reset the mode to -1 before starting the delete flow. A plain click
        // opens the bookmark.
        RecyclerAdapter<Bookmark> adapter = SingleType.<Bookmark>type()
                .layout((adapter1, parent) ->
                        new EditModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.app_home_item_bookmark, parent, false)) {
                            @Override
                            public void onEditStateChanged(int oldEditMode, int newEditMode) {
                                int vis = newEditMode == EDIT_MODE_ON ? View.VISIBLE : View.INVISIBLE;
                                getFinder().visibility(R.id.action_delete, vis);
                            }
                        })
                .injector(new TargetInjector<Bookmark>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Bookmark> adapter,
                                                 Bookmark item, @NonNull ViewTypeHolder holder,
                                                 List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        // Type 0 gets the folder icon; any other type gets the file icon.
                        if (item.type == 0)
                            finder.image(R.id.fileTypeIcon, R.mipmap.ic_type_folder);
                        else
                            finder.image(R.id.fileTypeIcon, R.mipmap.ic_bookmark_file);
                        finder.label(R.id.bookmarkName, item.name);
                    }
                })
                .performer((adapter1, holder, position) ->
                        holder.getFinder()
                                .click(R.id.action_delete, view -> {
                                    tracker.setEditMode(-1);
                                    // Reads the holder's event position at click time instead of
                                    // the position captured when the performer was set up.
                                    int evtPosition = holder.getEventPosition();
                                    onBookmarkClick(adapter1.getItem(evtPosition));
                                }))
                .adapt().setItemLongClickListener((adapter1, holder, position) ->
                        tracker.setEditMode(EDIT_MODE_ON));
        // Set after adapt so the listener can capture the finished adapter and look up the clicked
        // item; it also logs a click event against the fragment's context.
        adapter.setItemClickListener((listAdapter, holder, position) -> {
            StatisUtils.logEvent(ui.getFragment().getContext(),
                    "main_page_click_bookmarks");
            Bookmark bookmark = adapter.getItem(position);
            if (tracker.getEditMode() == EDIT_MODE_ON) {
                tracker.setEditMode(-1);
                onBookmarkClick(bookmark);
            } else ui.openBookmark(bookmark);
        });
        return adapter;
    }

    @Override
    public void requestStoragePermission(boolean fromSettings) {
        // fromSettings chooses which of the two flag values goes with the request; 8192 is always
        // added as a further flag.
        int reqCode = fromSettings ? 72 : 24;
        PermissionsDog.getInstance()
                .forSupportFragment(ui.getFragment())
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .uiFactory(DefaultUIFactory.create(Resource.getString(
                        R.string.app_card_no_storage_permission)))
                .flag(reqCode)
                .flag(8192)
                .callbacks(new PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms,
                                                     boolean fromSettings) {
                        // Only a grant triggers a reload; a denial leaves the recent section
                        // unchanged.
                        loadRecentDocuments(true);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms,
                                                     @NonNull List<String> denyForever) {
                    }
                })
                .build().request();
    }

    /**
     * Detaches this presenter from the service through the model; without it the service keeps
     * calling onBookmarksChanged and onRecentChanged.
     */
    @Override
    public void release() {
        model.unregisterObserver();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void openCleanup() {
        Router.link("/clean")
                .with("from", "home_cleanup")
                .with("to_result_type", "inapp")
                .go(ui.getFragment());
    }

    /**
     * Service callback; reloads without the loading state so the list updates in place.
     */
    @Override
    public void onBookmarksChanged() {
        loadBookmarks(false);
    }

    @Override
    public void onStop() {

    }

    @Override
    public RecyclerAdapter<Category> createCategoryAdapter() {
        RecyclerAdapter<Category> adapter = SingleType.<Category>type()
                .layout(R.layout.app_home_item_category)
                .injector(new TargetInjector<Category>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Category> adapter,
                                                 Category item,@NonNull ViewTypeHolder holder,
                                                 List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(R.id.categoryName, item.name);
                        finder.image(R.id.categoryImage, item.icon);
                    }
                })
                .adapt();
        // Opens the category at the clicked position; the category list is static, so positions
        // match getCategories order.
        adapter.setItemClickListener((adapter1, holder, position) -> {
            Category category = adapter.getItem(position);
            ui.openCategory(category);
        });
        return adapter;
    }

    /**
     * Runs first in start(): the sections that need no storage permission.
     */
    @Override
    public void prepare() {
        List<Category> catelog = model.getCategories();
        ui.showCategories(catelog);
        loadStorageUsage();
        loadBookmarks(true);
    }

    /**
     * Unlike bookmark changes, a recent-documents change shows the loading state again before
     * reloading.
     */
    @Override
    public void onRecentChanged() {
        loadRecentDocuments(true);
    }

    /**
     * The recent media need the storage permission: loaded once start() finds it held.
     */
    @Override
    public void onPermissionGranted() {
        loadRecentDocuments(true);
    }

    @Override
    public RecyclerAdapter<DocumentField> createRecentAdapter() {
        // Corner radius for thumbnails, converted once per adapter from 4dp to pixels.
        final int angle = UnitUtils.dp2px(4.0F);
        RecyclerAdapter<DocumentField> adapter = SingleType.<DocumentField>type()
                .layout(R.layout.app_item_recent_media)
                .injector(new TargetInjector<DocumentField>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter,
                                                 DocumentField item, @NonNull ViewTypeHolder holder,
                                                 List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        PictureView icons = finder.find(R.id.itemIcon);
                        // 3 = video, 4 = audio, 5 = image, anything else is a plain file
                        switch (item.type) {
                            // Any type outside 3, 4 and 5 clears the main image and shows the
                            // generic file tip icon.
                            default:
                                icons.setImageResource(0);
                                finder.image(R.id.tipIcon, R.mipmap.ic_explorer_file);
                                break;
                            case 4:
                                icons.setImageResource(0);
                                finder.image(R.id.tipIcon, R.mipmap.ic_explorer_audio);
                                break;
                            // Images and videos load a thumbnail from the document's Uri with a
                            // type-specific fallback image; images clear the tip icon, and videos
                            // add a video tag.
                            case 5:
                                icons.loadThumbnail(item.getUri(), angle, R.mipmap.ic_file_images);
                                finder.image(R.id.tipIcon, 0);
                                break;
                            case 3:
                                icons.loadThumbnail(item.getUri(), angle, R.mipmap.ic_file_video);
                                finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
                                break;

                        }
                    }
                })
                .adapt();
        adapter.setItemClickListener((adapter1, holder, position) -> {
            DocumentField document = adapter.getItem(position);
            ui.openDocument(document);
        });
        return adapter;
    }

    @Override
    public void openExplorer() {
        // Without a storage root nothing is opened and a toast reports it; otherwise the explorer
        // route gets the root's Uri built from its rootId.
        if (storageRoot == null) {
            SystemFunctions.showToast(R.string.app_internal_not_found);
            return;
        }
        Uri uri = FileExplorerContract.buildRootUri(storageRoot.rootId);
        Router.link("/explorer").withData(uri).go(ui.getFragment());
    }
}
