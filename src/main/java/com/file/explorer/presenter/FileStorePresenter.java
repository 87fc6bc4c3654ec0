/*
 * Drives the category screens: it picks the model in createModel from the category type and adds
 * app-specific actions on top of FilePresenter. The constructor does model-specific setup: the
 * apps model reloads the list on change, the downloads model supplies the trail root, and archives
 * get a titled root node. start loads from the current trail node. Opening, sharing, details,
 * sorting and removal branch on the model's category or the item type, and app items (type 7) can
 * be launched, uninstalled or force-stopped. release clears the model's data and detaches the
 * list's layout manager.
 */
package com.file.explorer.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.utils.base.AppUtils;
import androidx.arch.utils.base.TextUtils;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.R;
import com.file.explorer.file.FileContract;
import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback3;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.trail.TrailNode;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileStorePresenter extends FilePresenter implements FileStoreContract.Presenter {
    public final FileStoreContract.UI storeUi;
    public final FileStoreContract.Model storeModel;
    /**
     * Holds the parentCate argument, not the category that picked the model; a null value changes
     * how folders open and how files are shared.
     */
    public final Cate cate;

    /**
     * The cate argument selects the model, initCategoryDir goes to the models that take an id, and
     * parentCate is stored in the cate field; inside this constructor, cate means the argument.
     */
    public FileStorePresenter(FileStoreContract.UI ui, @NonNull Cate cate, Cate parentCate, long initCategoryDir) {
        super(ui, createModel(cate, initCategoryDir));
        this.storeUi = ui;
        this.cate = parentCate;
        this.storeModel = (FileStoreContract.Model) this.model;
        // When the apps model reports a change, the loading view is shown and the list reloads
        // from the top level (a null trail node).
        if (this.storeModel instanceof AppsStoreModel) {
            ((AppsStoreModel) this.storeModel).setModelChangedListener(() -> {
                ui.showLoading();
                loadFiles(null);
            });
        } else if (this.storeModel instanceof DownloadDirStorageModel) {
            DownloadDirStorageModel dirStorageModel = (DownloadDirStorageModel) this.storeModel;
            TrailNode trailNode = dirStorageModel.getRootNode();
            // Trail setup is skipped when there is no trail view; otherwise the downloads model
            // supplies both the root directory and the root node.
            if (trailNodeView != null) {
                trailNodeView.setRootFile(dirStorageModel.getRootDirectory());
                trailNodeView.setRootTrailNode(trailNode);
            }
        } else if (cate.type == 9) {
            TrailNode trailNode = new TrailNode(Resource.getString(R.string.app_home_category_archives), null);
            if (trailNodeView != null) {
                trailNodeView.setRootTrailNode(trailNode);
            }
        }
    }

    @Override
    public boolean isSearchable() {
        // Search is offered exactly when the model reports thumbnails; FileStoreModel always does.
        return storeModel.hasThumbnail();
    }

    @Override
    public void start() {
        // Loads the current trail node when a trail view exists and the top level otherwise,
        // showing the loading view first.
        TrailNode trailNode = trailNodeView == null ? null : trailNodeView.getTrailNode();
        storeUi.showLoading();
        loadFiles(trailNode);
    }

    @Override
    public String resolveNewName(DocumentField documentField, String name) {
        int category = storeModel.getCategory();
        // Missing extensions are appended per category: renaming an APK to app gives app.apk, and
        // renaming an archive to backup gives backup.zip. Names that already end with the
        // extension, and all other categories, go to the inherited logic.
        if (category == 7) {
            if (!name.endsWith(".apk")) {
                return name + ".apk";
            }
        } else if (category == 9) {
            if (!name.endsWith(".zip")) {
                return name + ".zip";
            }
        }
        return super.resolveNewName(documentField, name);
    }

    @Override
    public void shareFiles(Context context, List<DocumentField> documents, boolean copy) {
        // Category 4 shares through shareItems. Other categories use the inherited sharing, where
        // the copy flag passed on is whether there is no parent category, not the copy argument.
        if (storeModel.getCategory() == 4) {
            shareItems(context, documents);
        } else {
            super.shareFiles(context, documents, cate == null);
        }
    }

    @Override
    public void showDetails(Activity activity, DocumentField field) {
        // App items open the system's application details screen for their package; other types
        // use the inherited details.
        if (field.type == 7) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", field.packageName, null));
            activity.startActivity(intent);
        } else {
            super.showDetails(activity, field);
        }
    }

    @Override
    public boolean onInterceptOpen(DocumentField field) {
        // Folders open as a new category screen when a parent category exists, and a negative
        // parent type throws. App items launch their app. Returning true means the open was
        // handled here; false means it was not.
        boolean isDir = field.type == 0;
        if (isDir && cate != null) {
            if (cate.type < 0) {
                throw new IllegalArgumentException("Don't not support dir type for category:" + storeModel.getCategory());
            }
            storeUi.openCategory(cate, field);
            return true;
        }

        if (field.type == 7) {
            SystemFunctions.launchApp(field.packageName);
            return true;
        }

        return false;
    }

    @Override
    public void onSelectionCountChanged(int selectedCount) {
        //ignore here
    }

    @Override
    public void showMoreMenu(View view, DocumentField field) {
        storeUi.showPopupMenu(view, field, storeModel.getOperationMenuRes());
    }

    /**
     * Maps the category type to its model. Only types 1, 3 and 5 receive initCategoryId, types 7
     * and 9 share FileStoreModel, and unknown types throw.
     */
    public static FileContract.Model createModel(Cate cate, long initCategoryId) {
        switch (cate.type) {
            case 8: {
                return new DownloadDirStorageModel();
            }
            case 0: {
                return new ImageBucketStoreModel();
            }
            case 1: {
                return new ImageStoreModel(initCategoryId);
            }
            case 2: {
                return new VideoBucketStoreModel();
            }
            case 3: {
                return new VideoStoreModel(initCategoryId);
            }
            case 4: {
                return new AudioBucketStoreModel();
            }
            case 5: {
                return new AudioStoreModel(initCategoryId);
            }
            case 6: {
                return new AppsStoreModel();
            }
            case 9:
            case 7: {
                return new FileStoreModel(cate.type);
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public void uninstall(DocumentField documentField) {
        // Selection mode ends before the uninstall, even when uninstallItem then skips the item.
        finishSelection();
        uninstallItem(documentField);
    }

    @Override
    public void uninstallSelected() {
        // The selected items are read before finishSelection runs; with none selected, nothing
        // more happens.
        List<DocumentField> defaultSelectedFiles = selectionTracker.getSelectedItems();
        finishSelection();
        if (defaultSelectedFiles.isEmpty()) {
            return;
        }

        for (DocumentField documentField : defaultSelectedFiles) {
            uninstallItem(documentField);
        }
    }

    @Override
    public void forceStop(DocumentField documentField) {
        finishSelection();
        Application context = AppContextLike.getAppContext();
        // Asks for the package to be stopped through an app-wide broadcast that carries a
        // one-element package_names list; nothing here waits for a reply.
        Intent broadcast = new Intent("com.android.accessibilityservice.FORCE_STOP_REQUEST");
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.add(documentField.packageName);
        broadcast.putExtra("package_names", packageNames);
        context.sendBroadcast(broadcast);
    }

    @Override
    public void forceStopSelected() {
        // Each selected item is sent in its own broadcast through forceStop.
        List<DocumentField> defaultSelectedFiles = selectionTracker.getSelectedItems();
        finishSelection();
        if (defaultSelectedFiles.isEmpty()) {
            return;
        }

        for (DocumentField documentField : defaultSelectedFiles) {
            forceStop(documentField);
        }
    }

    @Override
    public void removeItem(DocumentField documentField) {
        finishSelection();
        // A single item goes through the same path as a batch.
        removeItems(Collections.singletonList(documentField));
    }

    @Override
    public void removeSelected() {
        List<DocumentField> defaultSelectedFiles = selectionTracker.getSelectedItems();
        finishSelection();
        if (defaultSelectedFiles.isEmpty()) {
            return;
        }

        removeItems(defaultSelectedFiles);
    }

    private void removeItems(List<DocumentField> items) {
        // Only the apps model is handled here: its items are backed up inside a Completable that
        // is bound to the UI lifecycle and scheduler, and the UI then shows success, or failure
        // with the error. Other models do nothing.
        if (storeModel instanceof AppsStoreModel) {
            AppsStoreModel appsStoreModel = (AppsStoreModel) storeModel;
            storeUi.showProcessing();
            Completable.create(emitter -> {
                appsStoreModel.backupApps(items);
                emitter.onComplete();
            }).compose(storeUi.getRxLifecycle().withCompletable())
                    .compose(RxLifecycle.applySchedulerCompletable()).subscribe(new Callback3() {
                @Override
                public void onComplete() {
                    storeUi.showResult(true, null);
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    storeUi.showResult(false, e);
                }
            });
        }
    }

    private void uninstallItem(DocumentField field) {
        // Acts on app items only and skips backups, items without a package name, and a UI whose
        // activity is no longer alive; otherwise it starts the system uninstall for that package.
        if (field.type != 7) {
            return;
        }

        if (field.isBackup()) {
            return;
        }

        String packageName = field.packageName;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        FragmentActivity context = storeUi.getContext();
        if (!Utils.isActivityAlive(context)) {
            return;
        }

        AppUtils.uninstallApk(context, packageName);
    }

    @Override
    public void sort(int sortBy) {
        // Category 6 sorts installed apps and backups separately and always lists backups last, so
        // [backup B, app A] becomes [app A, backup B] whatever sortBy is. The new list is
        // submitted and the order is saved in the model.
        if (storeModel.getCategory() == 6) {
            List<DocumentField> target = adapter.getDataSet().getDataSet();

            List<DocumentField> localities = new ArrayList<>();
            List<DocumentField> backups = new ArrayList<>();

            for (DocumentField field : target) {
                if (field.isBackup()) {
                    backups.add(field);
                } else {
                    localities.add(field);
                }
            }

            Comparators.sortList(localities, sortBy);
            Comparators.sortList(backups, sortBy);

            localities.addAll(backups);
            adapter.submitData(localities);
            storeModel.setFileOrder(sortBy);
        } else {
            super.sort(sortBy);
        }
    }

    public static void shareItems(Context context, List<DocumentField> selectedFiles) {
        Intent intent = new Intent();

        intent.setType("vnd.android.cursor.item/album");

        // One item goes out with ACTION_SEND. Any other count, including zero, uses
        // ACTION_SEND_MULTIPLE and leaves out items without a URI.
        if (selectedFiles.size() == 1) {
            DocumentField f = selectedFiles.get(0);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, f.getUri());
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            List<Uri> contentUris = new ArrayList<>();

            for (DocumentField f : selectedFiles) {
                Uri uri = f.getUri();
                if (uri != null) {
                    contentUris.add(uri);
                }
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) contentUris);
        }

        // Receivers get read access to the shared content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void release() {
        // After the inherited release, the model's data is cleared and the layout manager is
        // detached from the RecyclerView.
        super.release();
        storeModel.clearData();
        storeUi.getRecyclerView().setLayoutManager(null);
    }
}
