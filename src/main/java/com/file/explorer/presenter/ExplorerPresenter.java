package com.file.explorer.presenter;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.archive.PermissionPresenter;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.trail.TrailNode;

import java.util.List;

/**
 * Presenter for the explorer screen; adds permission handling, URI opening and search on top of
 * the shared file presenter.
 */
public class ExplorerPresenter extends FilePresenter implements ExplorerContract.Presenter {
    public final PermissionPresenter permissionPresenter;
    public final ExplorerContract.UI explorerUi;
    public final ExplorerContract.Model explorerModel;

    public ExplorerPresenter(ExplorerContract.UI ui, @Nullable Uri uri) {
        super(ui, new ExplorerModel());
        this.explorerUi = ui;
        // The model passed to super is always an ExplorerModel, so this cast cannot fail.
        explorerModel = (ExplorerContract.Model) model;
        permissionPresenter = new PermissionPresenter(ui, explorerModel) {
            @Override
            public void onPermissionGranted() {
                // the folder may have been read before the grant: read it again
                onTrailRefresh();
            }
        };
        // A null uri leaves the screen on its default location; otherwise the given document is
        // opened right away during construction.
        if (uri != null) {
            openUri(uri);
        }
    }

    @Override
    public void requestPermission(boolean withStorage) {
        permissionPresenter.requestPermission(withStorage);
    }

    @Override
    public final void start() {
        permissionPresenter.start();
    }

    @Override
    public final void onSelectionCountChanged(int selectedCount) {
        // Zero or a negative count disables the action menu and skips the rest.
        if (selectedCount <= 0) {
            explorerUi.disableActionMenu();
            return;
        }
        if (selectedCount == 1) {
            explorerUi.enableActionMenu();
            DocumentField documentField = selectionTracker.lastSelectionItem();
            // With no service bound, the item counts as not bookmarked and isBookmarked is never
            // called.
            boolean bookmarked = explorerService != null;
            bookmarked = bookmarked && explorerService.isBookmarked(documentField);
            explorerUi.setBookmarkTitle(bookmarked);
        } else {
            explorerUi.enableActionMenu();
            explorerUi.resetBookmarkTitle();
        }
    }

    @Override
    public void createFile(String name) {
        TrailNode trailNode = trailNodeView.getTrailNode();
        // Creating needs a current node; without one this throws rather than creating nothing.
        if (trailNode == null) {
            throw new IllegalArgumentException("why trailNode is null");
        }
        fileOperation.createFile(trailNode, name);
    }

    @Override
    public void createFolder(String name) {
        TrailNode trailNode = trailNodeView.getTrailNode();
        if (trailNode == null) {
            throw new IllegalArgumentException("why trailNode is null");
        }
        fileOperation.createFolder(trailNode, name);
    }

    @Override
    public void showMoreMenu(View view, DocumentField field) {
        //ignore
    }

    @Override
    public void openUri(Uri uri) {
        String authority = uri.getAuthority();
        // A uri without an authority cannot select a source, so it is rejected outright.
        if (authority == null) {
            throw new UnsupportedOperationException();
        }
        String path = FileExplorerContract.getDocumentPath(uri);
        // Authority and source are both set before loadPath, so the path resolves against the new
        // source.
        trailNodeView.setAuthority(authority);
        explorerModel.setSource(authority);
        trailNodeView.loadPath(path);
    }

    @Override
    public void navigateUp() {
        // When browsing, or with no trail view at all, navigating up leaves the screen: it pops the back
        // stack if it has entries and finishes the activity otherwise.
        if (trailNodeView == null || trailNodeView.isBrowsing()) {
            FragmentActivity activity = explorerUi.getContext();
            // A finishing or destroyed activity is left alone.
            if (!Utils.isActivityAlive(activity)) {
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                activity.finish();
            }
        } else {
            // When not browsing, navigating up returns to the root view.
            explorerUi.onReloadRequested();
        }
    }

    @Override
    public void showSelectionMoreMenu() {
        List<DocumentField> defaultSelectedFiles = selectionTracker.getSelectedItems();
        explorerUi.showSelectionMoreMenu(defaultSelectedFiles, isInArchive());
    }
}
