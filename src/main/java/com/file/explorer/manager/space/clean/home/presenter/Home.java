/*
 * Groups the home screen's three MVP contracts. The presenter pulls bookmarks, categories, recent
 * documents and the storage root from the Model and pushes them into the UI through its show and
 * open methods. Model.unregisterObserver and Presenter.release form the teardown path: release is
 * expected once the screen goes away.
 */
package com.file.explorer.manager.space.clean.home.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.archive.PermissionContract;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;

import java.util.List;

public interface Home {

    interface UI extends MVP.UI, PermissionContract.UI {

        View getView();

        void showBookmarksLoading();

        void showEmptyBookmarks();

        void showBookmarks();

        Fragment getFragment();

        /**
         * Called instead of deleting directly while the Model's isConfirmEnabled is true; the UI
         * answers through Presenter.deleteBookmark.
         */
        void confirmBookmarkDelete(Bookmark bookmark);

        void showCategories(@NonNull List<Category> catelog);

        /**
         * The presenter passes used bytes (total minus free) first and total bytes second; both
         * are 0 when no storage root exists.
         */
        void showStorageUsage(long userSpace, long totalSpace);

        void openCategory(Category category);

        void showRecentDocuments(@NonNull List<DocumentField> mediaList);

        void openBookmark(Bookmark bookmark);

        void openDocument(DocumentField document);

        void showBookmarkList(@NonNull List<Bookmark> bookmarkList);

        void showRecentLoading();
    }

    interface Model extends PermissionContract.Model {

        List<Bookmark> getBookmarks();

        /**
         * Decides whether deleting a bookmark first asks the user; disableConfirm turns this off
         * for good.
         */
        boolean isConfirmEnabled();

        void disableConfirm();

        boolean deleteBookmark(Bookmark bookmark);

        List<Category> getCategories();

        List<DocumentField> getRecentDocuments();

        StorageRoot getStorageRoot();

        /**
         * Drops the service observer the model registered; safe to call more than once.
         */
        void unregisterObserver();
    }

    interface Presenter extends MVP.Presenter {

        void openCleanup();

        void openExplorer();

        RecyclerAdapter<DocumentField> createRecentAdapter();

        RecyclerAdapter<Category> createCategoryAdapter();


        /**
         * The tracker holds the list's edit mode: the presenter turns it on with a long press and
         * resets it before each delete.
         */
        RecyclerAdapter<Bookmark> createBookmarkAdapter(EditModeTracker tracker);

        /**
         * In the presenter, a true second argument turns off the confirmation before deleting.
         */
        void deleteBookmark(Bookmark bookmark, boolean confirm);

        void requestStoragePermission(boolean fromSettings);

        void release();
    }
}
