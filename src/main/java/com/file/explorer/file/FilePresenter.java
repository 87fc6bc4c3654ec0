/*
 * Binds a file list screen to its model: it picks a list or grid layout, builds the adapter, and
 * runs a multi-select tracker in action mode. Directory contents and search results are loaded off
 * the subscribe callback and written into the adapter, and a query token drops stale results. File
 * actions follow one pattern. The action reads the selection first, then ends selection mode,
 * checks that the activity is still alive, and then hands the work to FileOperation, the explorer
 * service, a dialog or a share intent. Navigation goes through the optional TrailNodeView, whose
 * node callbacks trigger reloads.
 */
package com.file.explorer.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arch.talent.permissions.Predictions;

import app.recycler.selection.SelectionTrackers;

import com.file.explorer.R;
import com.file.explorer.archive.Archives;
import com.file.explorer.dialog.CommonDialogs;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback2;
import com.file.explorer.foundation.rx.Callback3;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.presenter.Comparators;
import com.file.explorer.provider.FileOperation;
import com.file.explorer.provider.FileTransaction;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import app.file.operations.FileOperationHelper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class FilePresenter implements FileContract.Presenter, TrailNodeView.OnTrailNodeChangedListener {

    /**
     * Identity token of the newest load or search; each one replaces it, and callbacks compare by
     * reference so only the latest request updates the UI.
     */
    public Object queryToken;
    /**
     * Non-null exactly while multi-selection is active; clicks toggle selection instead of
     * opening, and selectAll/finishSelection do nothing when it is null.
     */
    public ActionMode actionMode = null;
    /**
     * Last bucketed selection count (0, 1 or 2); -1 forces the next observer call to report, and
     * finishSelection restores it.
     */
    public int selectedCount = -1;
    /**
     * Set from the selected trail node in onNodeSelected and exposed through isInArchive.
     */
    public boolean inArchive = false;
    public final FileContract.UI ui;
    public final FileContract.Model model;
    public final FileOperation fileOperation;
    public final ExplorerService explorerService;
    public final GridLayoutManager gridLayoutManager;
    public final LinearLayoutManager linearLayoutManager;
    public final TrailNodeView trailNodeView;
    public final RecyclerAdapter<DocumentField> adapter;
    public final SelectionTracker<DocumentField, String> selectionTracker;

    public FilePresenter(FileContract.UI ui, FileContract.Model model) {
        this.ui = ui;
        this.model = model;
        FragmentActivity context = ui.getContext();
        this.fileOperation = FileOperationHelper.forActivity(context);
        this.explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);

        // Registers this presenter with the UI before the UI is asked for its trail view and
        // recycler below.
        this.ui.setPresenter(this);
        this.gridLayoutManager = model.createGridLayoutManager(context);
        this.linearLayoutManager = model.createListLayoutManager(context);
        this.trailNodeView = this.ui.getTrailNodeView();
        if (this.trailNodeView != null) {
            this.trailNodeView.setTrailNodeChangedListener(this);
        }

        final RecyclerView recyclerView = this.ui.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        final int viewType = model.getLayoutMode();
        this.ui.setViewType(viewType);
        // 0 shows a list, anything else a grid
        if (viewType == 0) {
            recyclerView.setLayoutManager(this.linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(this.gridLayoutManager);
        }
        this.adapter = buildAdapter(recyclerView);
        recyclerView.setAdapter(this.adapter);

        // Tracker for multi-select; selection is only enabled once an action mode starts on long
        // press.
        this.selectionTracker = SelectionTrackers.createTracker(recyclerView,
                DocumentField.class, SelectionMode.MULTI);
        // Runs on every selection change, but only acts while an action mode exists, updating its
        // "count of total" title.
        this.selectionTracker.addObserver(() -> {
            if (this.actionMode == null) {
                return;
            }
            final int count = this.selectionTracker.getSelectionKeySize();
            final int total = this.adapter.getDataSet().getDataSize();
            final String title = Resource.getString(R.string.app_explorer_action_selected);
            actionMode.setTitle(String.format(title, count, total));
            // counts above one are reported as 2
            final int keyCount = count > 1 ? 2 : count;
            // Bucketing means onSelectionCountChanged fires only on a transition between none, one
            // and many; going from 3 to 4 selected keeps keyCount at 2 and reports nothing.
            if (this.selectedCount != keyCount) {
                this.selectedCount = keyCount;
                onSelectionCountChanged(this.selectedCount);
            }
        });
    }

    /**
     * Subclasses show the per-item menu, from the row's moreAction button or a long press in
     * layout mode 1.
     */
    public abstract void showMoreMenu(View view, DocumentField field);

    /**
     * Receives 0, 1 or 2 (2 meaning more than one), called only when that bucket changes.
     */
    public abstract void onSelectionCountChanged(int count);

    /**
     * The selection is read before finishSelection, since finishing clears the tracker and would
     * leave an empty list.
     */
    @Override
    public final void copySelected() {
        final List<DocumentField> list = this.selectionTracker.getSelectedItems();
        this.finishSelection();
        this.copyFiles(list);
    }

    @Override
    public final void deleteFile(DocumentField field) {
        finishSelection();
        deleteFiles(Collections.singletonList(field));
    }

    @Override
    public final void copyFile(DocumentField field) {
        finishSelection();
        copyFiles(Collections.singletonList(field));
    }

    @Override
    public final void share(List<DocumentField> fields) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        shareFiles(context, fields, true);
    }

    @Override
    public void shareSelected() {
        final List<DocumentField> list = this.selectionTracker.getSelectedItems();
        this.finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        shareFiles(context, list, true);
    }

    /**
     * With a trail view, leaving search mode is left to the trail view; without one, the
     * unfiltered root list is reloaded directly.
     */
    @Override
    public final void exitSearch() {
        this.ui.hideSoftInput();
        if (this.trailNodeView != null) {
            this.trailNodeView.setSearchMode(false);
        } else {
            this.loadFiles(null);
        }
    }

    @Override
    public final void enterSearch() {
        if (this.trailNodeView != null) {
            this.trailNodeView.setSearchMode(true);
        }
    }

    @Override
    public final void extract(DocumentField field) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final FileTransaction transaction = fileOperation.uncompress(context, field);
        // The number passed to startTransaction tags the operation kind, as the panel shows it: 0
        // copy, 1 move, 2 compress, 3 uncompress, 4 extract.
        this.ui.startTransaction(3, transaction);
    }

    /**
     * Sorts a copy of the adapter's current items rather than the list it holds, submits the copy,
     * and persists the order.
     */
    @Override
    public void sort(int sortType) {
        final List<DocumentField> list = this.adapter.getDataSet().getDataSet();
        final List<DocumentField> newList = new ArrayList<>(list);
        Comparators.sortList(newList, sortType);
        this.adapter.submitData(newList);
        this.model.setFileOrder(sortType);
    }

    @Override
    public final boolean isInArchive() {
        return this.inArchive;
    }

    @Override
    public void sendToDevice(DocumentField field) {
        this.sendToDevices(Collections.singletonList(field));
    }

    /**
     * Subclasses can consume the open through onInterceptOpen. Otherwise type 0 and supported
     * non-remote type 1 items become trail nodes, and the trail view's selection callback then
     * loads them. Anything else goes to fileOperation.open; a remote zip, for example, is opened
     * that way rather than browsed.
     */
    @Override
    public final void open(DocumentField field) {
        if (onInterceptOpen(field)) {
            return;
        }
        final int type = field.type;
        final boolean archive = type == 1;
        // folders and supported local archives are browsed in place
        if (type != 0 && (!archive || !Archives.isSupported(field.mimeType) || field.isRemote())) {
            final FragmentActivity context = this.ui.getContext();
            fileOperation.open(context, field);
            return;
        }
        // Without a trail view, a folder or archive tap has no effect.
        if (this.trailNodeView != null) {
            final TrailNode node = new TrailNode(field.name, field.documentId, archive);
            this.trailNodeView.pushNode(node);
        }
    }

    @Override
    public void release() {
        if (this.trailNodeView != null) {
            this.trailNodeView.clearTrail();
        }
    }

    /**
     * A null field means the call came from selection mode; the first selected item is used and
     * any further selected items are ignored.
     */
    @Override
    public void removeBookmark(DocumentField field) {
        if (field == null) {
            final List<DocumentField> fields = this.selectionTracker.getSelectedItems();
            if (!fields.isEmpty()) {
                field = fields.get(0);
            }
        }
        // Selection is ended even when nothing is removed, so the action mode always closes.
        finishSelection();
        if (field == null) {
            return;
        }
        if (this.explorerService == null) {
            return;
        }
        this.explorerService.removeBookmark(field);
        SystemFunctions.showToast(R.string.explorer_remove_bookmark_success);
    }

    /**
     * Decides from the recycler's current layout manager, not the stored mode, then switches view
     * type, manager and stored mode together.
     */
    @Override
    public final void toggleViewType() {
        final RecyclerView recyclerView = this.ui.getRecyclerView();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            this.ui.setViewType(0);
            recyclerView.setLayoutManager(this.linearLayoutManager);
            this.model.setLayoutMode(0);
        } else {
            this.ui.setViewType(1);
            recyclerView.setLayoutManager(this.gridLayoutManager);
            this.model.setLayoutMode(1);
        }
    }

    @Override
    public void addBookmark(DocumentField field) {
        finishSelection();
        bookmarkFiles(Collections.singletonList(field));
    }

    /**
     * Forces search mode, searches from the trail root (or null without a trail view), and shows
     * empty, content or error like loadFiles, discarding a result once a newer query has started.
     */
    @Override
    public final void search(String key) {
        if (this.trailNodeView != null) {
            this.trailNodeView.setSearchMode(true);
        }
        this.ui.hideSoftInput();
        final TrailNode rootNode = this.trailNodeView == null ? null : this.trailNodeView.getRoot();
        final Object token = this.queryToken = new Object();
        Single.create((SingleOnSubscribe<List<DocumentField>>) emitter -> {
                    emitter.onSuccess(model.search(rootNode, key));
                })
                .compose(this.ui.getRxLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<List<DocumentField>>() {

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<DocumentField> list) {
                        if (token != getQueryToken(FilePresenter.this)) {
                            return;
                        }
                        if (list.isEmpty()) {
                            getUi(FilePresenter.this).showEmpty();
                        } else {
                            getUi(FilePresenter.this).showContent();
                        }
                        adapter.submitData(list);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        if (token != getQueryToken(FilePresenter.this)) {
                            return;
                        }
                        adapter.clear();
                        getUi(FilePresenter.this).showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Passes the list to the device-sharing route as in-memory data rather than through the
     * intent.
     */
    @Override
    public final void sendToDevices(List<DocumentField> fields) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        Router.link("/share_devices")
                .withMemoryData("fields", fields)
                .go(context);
    }

    /**
     * Opens a text input prefilled with the current name; the entered name passes through
     * resolveNewName, and an unchanged result skips the rename entirely.
     */
    @Override
    public final void rename(DocumentField field) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final String hintText = Resource.getString(R.string.app_explorer_input_file_name);
        CommonDialogs.showInputDialogWithText(context, Resource.getString(R.string.app_explorer_rename_folder), field.name, hintText, (dialog, type, newName) -> {
            if (newName == null) {
                return;
            }
            final String resolvedName = resolveNewName(field, newName);
            if (Objects.equals(field.name, resolvedName)) {
                // same name input
                return;
            }
            // The rename runs inside a Completable so a thrown exception reaches onError and shows
            // the failure toast.
            Completable.create(emitter -> {
                fileOperation.rename(field, resolvedName);
                emitter.onComplete();
            }).compose(RxLifecycle.applySchedulerCompletable()).subscribe(new Callback3() {

                @Override
                public void onComplete() {
                    SystemFunctions.showToast(R.string.app_explorer_action_success);
                    // Refreshes the current trail node if there is one, otherwise reloads the root
                    // list.
                    if (trailNodeView != null) {
                        trailNodeView.notifyNodeChanged();
                    } else {
                        loadFiles(null);
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                    SystemFunctions.showToast(R.string.explorer_rename_failed);
                }
            });
        });
    }

    /**
     * Hook for subclasses to adjust the typed name, for example to keep an extension; the base
     * returns it as typed.
     */
    public String resolveNewName(DocumentField field, String newName) {
        return newName;
    }

    @Override
    public void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    /**
     * The selection is evaluated as the argument before compressFiles ends selection mode, so it
     * is not lost.
     */
    @Override
    public final void compressSelected() {
        this.compressFiles(this.selectionTracker.getSelectedItems());
    }

    @Override
    public final void viewDetails(DocumentField field) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        showDetails(context, field);
    }

    @Override
    public final void moveFile(DocumentField field) {
        finishSelection();
        moveFiles(Collections.singletonList(field));
    }

    /**
     * An empty list only shows the "no file chosen" toast; otherwise a compress transaction is
     * created and started with kind 2.
     */
    @Override
    public final void compressFiles(List<DocumentField> fields) {
        finishSelection();
        if (fields.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final FileTransaction transaction = fileOperation.newCompressTransaction(context, fields);
        this.ui.startTransaction(2, transaction);
    }

    @Override
    public final void bookmarkSelected() {
        final List<DocumentField> list = this.selectionTracker.getSelectedItems();
        this.finishSelection();
        this.bookmarkFiles(list);
    }

    @Override
    public final void moveSelected() {
        final List<DocumentField> list = this.selectionTracker.getSelectedItems();
        this.finishSelection();
        this.moveFiles(list);
    }

    @Override
    public void shareFile(DocumentField field) {
        finishSelection();
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        shareFiles(context, Collections.singletonList(field), true);
    }

    @Override
    public void compressFile(DocumentField field) {
        this.compressFiles(Collections.singletonList(field));
    }

    @Override
    public final void deleteSelected() {
        final List<DocumentField> list = this.selectionTracker.getSelectedItems();
        this.finishSelection();
        this.deleteFiles(list);
    }

    /**
     * As with compressSelected, the argument is read before sendToDevices clears the selection.
     */
    @Override
    public final void sendSelectedToDevices() {
        this.sendToDevices(this.selectionTracker.getSelectedItems());
    }

    /**
     * Despite the name, builds an extract transaction and starts it with kind 4.
     */
    @Override
    public void transferFiles(List<DocumentField> fields) {
        finishSelection();
        if (fields.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final FileTransaction transaction = fileOperation.extract(context, fields);
        this.ui.startTransaction(4, transaction);
    }

    @Override
    public final void selectAll() {
        if (this.actionMode == null) {
            return;
        }
        this.selectionTracker.selectAll();
    }

    /**
     * inArchive is updated before the UI is told about the node, so the UI sees the new value in
     * the same call, and then the node's contents are loaded.
     */
    @Override
    public final void onNodeSelected(@androidx.annotation.NonNull TrailNode node) {
        this.ui.hideSoftInput();
        // A node inside an archive, or a file node, counts as being in an archive.
        this.inArchive = node.isInArchiveOrFile();
        this.ui.onTrailNodeChanged(node, this.inArchive);
        this.loadFiles(node);
    }

    /**
     * With no current node there is nothing to reload, so the empty state is shown instead.
     */
    @Override
    public final void onTrailRefresh() {
        if (this.trailNodeView == null) {
            return;
        }
        final TrailNode node = this.trailNodeView.getTrailNode();
        if (node == null) {
            this.ui.showEmpty();
            return;
        }
        this.loadFiles(node);
    }

    /**
     * Re-selects the last trail node, which reloads it through onNodeSelected; an empty trail just
     * tells the UI there is no node.
     */
    @Override
    public final void onSelectionCleared() {
        if (this.trailNodeView == null) {
            return;
        }
        final int nodeSize = this.trailNodeView.getNodeSize();
        if (nodeSize > 0) {
            this.trailNodeView.selectIndex(nodeSize - 1);
        } else {
            this.ui.onTrailNodeChanged(null, false);
        }
    }

    /**
     * Tears down selection in order: the action mode is closed, the count bucket is reset to -1,
     * the mode reference is dropped, and then the tracker is disabled and cleared before the UI
     * leaves selection mode.
     */
    @Override
    public final void finishSelection() {
        if (this.actionMode == null) {
            return;
        }
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        this.selectedCount = -1;
        this.actionMode = null;
        this.selectionTracker.setSelectionEnable(false);
        this.selectionTracker.clearSelections();

        this.ui.setSelectionMode(false);
    }

    /**
     * Loads the given node's items, or the root when null, and replaces the adapter contents. Only
     * the request holding the current token may touch the UI; a load superseded by a later search
     * or load is ignored when it completes.
     */
    public final void loadFiles(TrailNode trailNode) {
        final Object token = this.queryToken = new Object();
        Single.create((SingleOnSubscribe<List<DocumentField>>) emitter -> {
                    // Querying the tree on the main thread is refused; the exception reaches
                    // onError and is shown as an error message.
                    if (Predictions.isMainThread()) {
                        throw new UnsupportedOperationException("Query file tree on MainThread");
                    }
                    emitter.onSuccess(model.loadItems(trailNode));
                })
                .compose(this.ui.getRxLifecycle().withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<List<DocumentField>>() {

                    @Override
                    public void onSuccess(@androidx.annotation.NonNull List<DocumentField> list) {
                        if (token != getQueryToken(FilePresenter.this)) {
                            return;
                        }
                        if (list.isEmpty()) {
                            getUi(FilePresenter.this).showEmpty();
                        } else {
                            getUi(FilePresenter.this).showContent();
                        }
                        adapter.submitData(list);
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable throwable) {
                        if (token != getQueryToken(FilePresenter.this)) {
                            return;
                        }
                        adapter.clear();
                        getUi(FilePresenter.this).showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Overridable; the base shows the file properties dialog.
     */
    public void showDetails(Activity activity, DocumentField field) {
        CommonDialogs.showFileProperties(activity, field);
    }

    /**
     * No-op when the explorer service slice is missing; otherwise all items are bookmarked and a
     * single success toast is shown.
     */
    private void bookmarkFiles(List<DocumentField> list) {
        if (list.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        if (this.explorerService == null) {
            return;
        }
        this.explorerService.addBookmarks(list);
        SystemFunctions.showToast(R.string.explorer_add_bookmark_success);
    }

    private void copyFiles(List<DocumentField> list) {
        if (list.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        // Copy transactions are started with kind 0 and moves (cut) below with kind 1, matching
        // the tags the panel expects.
        final FileTransaction transaction = fileOperation.copy(context, list);
        this.ui.startTransaction(0, transaction);
    }

    private void moveFiles(List<DocumentField> list) {
        if (list.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        final FragmentActivity context = this.ui.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }
        final FileTransaction transaction = fileOperation.cut(context, list);
        this.ui.startTransaction(1, transaction);
    }

    /**
     * Items are removed on a Completable so failures show a toast instead of crashing. A
     * searchable model receives the list through saveItems; any other model deletes the files
     * through fileOperation. Either way the view refreshes on success.
     */
    private void deleteFiles(List<DocumentField> list) {
        if (list.isEmpty()) {
            SystemFunctions.showToast(R.string.app_explorer_no_file_choose);
            return;
        }
        final boolean byModel = this.model.isSearchable();
        Completable.create(emitter -> {
            if (byModel) {
                this.model.saveItems(list);
            } else {
                this.fileOperation.deleteFiles(list);
            }
            emitter.onComplete();
        }).compose(RxLifecycle.applySchedulerCompletable()).subscribe(new Callback3() {

            @Override
            public void onComplete() {
                if (trailNodeView != null) {
                    trailNodeView.notifyNodeChanged();
                } else {
                    loadFiles(null);
                }
                SystemFunctions.showToast(R.string.app_explorer_delete_succeed);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                SystemFunctions.showToast(R.string.app_explorer_delete_failed);
            }
        });
    }

    /**
     * Instance hook around the static shareFields so subclasses can change sharing; sameApp is
     * passed through unchanged.
     */
    public void shareFiles(Context context, List<DocumentField> list, boolean sameApp) {
        shareFields(context, list, sameApp);
    }

    /**
     * Empty or null lists do nothing. One item is sent with ACTION_SEND and its own MIME type,
     * while several items are sent with ACTION_SEND_MULTIPLE and a wildcard type, a list of stream
     * URIs and a title built from the first name and the count.
     */
    public static void shareFields(Context context, List<DocumentField> list, boolean sameApp) {
        if (list == null || list.size() <= 0) {
            return;
        }
        final boolean singleType = list.size() == 1;

        final Intent intent;
        if (singleType) {
            final DocumentField field = list.get(0);
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, toContentUri(context, field.path));
            intent.setType(field.mimeType);
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            final List<Uri> uris = new ArrayList<>();
            // Each path is converted to a content URI, with the field's own URI as the fallback;
            // items with neither are left out, so the shared list can be shorter than the input.
            for (DocumentField item : list) {
                Uri uri = toContentUri(context, item.path);
                if (uri == null) {
                    uri = item.getUri();
                }
                if (uri != null) {
                    uris.add(uri);
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
        }

        // Read permission on the content URIs is granted to whichever app receives the chooser's
        // result.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        final String title;
        if (singleType) {
            title = list.get(0).name;
        } else {
            title = Resource.getString(R.string.app_explorer_share_title, list.get(0).name, list.size());
        }
        final Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Static accessors that the anonymous callbacks in loadFiles and search use to read the
     * current UI and token.
     */
    public static FileContract.UI getUi(FilePresenter filePresenter) {
        return filePresenter.ui;
    }

    public static Object getQueryToken(FilePresenter filePresenter) {
        return filePresenter.queryToken;
    }

    /**
     * Returns true in a subclass to consume a tap before open's default handling.
     */
    public boolean onInterceptOpen(DocumentField field) {
        return false;
    }

    /**
     * Registers two item types: the type chooser returns 1000 while the recycler uses a grid
     * layout manager and 0 otherwise, so switching layouts also switches item layouts. Only type 0
     * gets a performer wiring the moreAction button.
     */
    private RecyclerAdapter<DocumentField> buildAdapter(RecyclerView recyclerView) {
        return CustomType.<DocumentField>user((recyclerAdapter, itemType) -> {
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        return 1000;
                    }
                    return 0;
                })
                .type(0)
                .layout(this.model.getViewTypeCreator(0))
                .injector(this.model.getInjector(0))
                .performer((recyclerAdapter, holder, itemType) -> {
                    View moreView = holder.getFinder().tryFind(R.id.moreAction);
                    if (moreView != null) {
                        moreView.setOnClickListener(v -> {
                            // The position is read at click time from the holder, not captured at
                            // bind time, so it stays correct after the list changes.
                            final int position = holder.getEventPosition();
                            showMoreMenu(v, adapter.getItem(position));
                        });
                    }
                })
                .save()
                .type(1000)
                .layout(this.model.getViewTypeCreator(1000))
                .injector(this.model.getInjector(1000))
                .save()
                .adapt()
                .setItemClickListener((adapter, holder, position) -> {
                    final DocumentField field = this.adapter.getItem(position);
                    if (this.actionMode != null) {
                        toggleSelection(field);
                        return;
                    }
                    this.open(field);
                })
                .setItemLongClickListener((adapter, holder, position) -> {
                    if (this.adapter.getDataSet().getDataSize() == 0) {
                        return;
                    }
                    final DocumentField field = this.adapter.getItem(position);
                    if (this.actionMode != null) {
                        toggleSelection(field);
                        return;
                    }
                    if (this.model.getLayoutMode() == 1) {
                        this.showMoreMenu(holder.itemView, field);
                    }
                    final int actionMenuId = this.model.getMenuRes();
                    if (actionMenuId > 0) {
                        this.actionMode = this.ui.startActionMode(actionMenuId);
                        // The UI may decline to start an action mode; selection then stays
                        // disabled.
                        if (this.actionMode == null) {
                            return;
                        }
                        this.ui.setSelectionMode(true);
                        this.selectionTracker.setSelectionEnable(true);
                        this.selectionTracker.selectItem(field);
                    }
                });
    }

    private void toggleSelection(DocumentField field) {
        if (selectionTracker.isSelected(field)) {
            selectionTracker.deSelectItem(field);
        } else {
            selectionTracker.selectItem(field);
        }
    }

    /**
     * On API 24 and later, a FileProvider content URI is built under the "<package>.fileprovider"
     * authority; earlier versions use a plain file URI. An IllegalArgumentException, which
     * FileProvider throws for paths outside its configured roots, is caught and yields null.
     */
    public static Uri toContentUri(Context context, String path) {
        Uri uri = null;
        try {
            final File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final String authority = context.getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(context, authority, file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
