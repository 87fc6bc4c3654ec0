package com.file.explorer.file;

import android.content.Context;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.presenter.ExplorerContract;
import com.file.explorer.provider.FileTransaction;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import java.util.List;

/**
 * MVP contract for the file list screen: the presenter handles user actions, the model holds
 * files, layout and sorting, and the UI renders them.
 */
public interface FileContract {
    interface Presenter {
        void copySelected();

        void copyFile(DocumentField file);

        void moveSelected();

        void moveFile(DocumentField file);

        void deleteSelected();

        void deleteFile(DocumentField file);

        void shareSelected();

        void shareFile(DocumentField file);

        void share(List<DocumentField> files);

        /**
         * Sends to nearby devices.
         */
        void sendSelectedToDevices();

        void sendToDevice(DocumentField file);

        void sendToDevices(List<DocumentField> files);

        void compressSelected();

        void compressFile(DocumentField file);

        void compressFiles(List<DocumentField> files);

        /**
         * Uncompresses an archive into the folder the user then pastes to.
         */
        void extract(DocumentField file);

        /**
         * Extracts entries of the archive being browsed into the folder the user then pastes to.
         */
        void transferFiles(List<DocumentField> files);

        void bookmarkSelected();

        void addBookmark(DocumentField file);

        /**
         * A null file removes the first selected item's bookmark.
         */
        void removeBookmark(DocumentField file);

        void rename(DocumentField file);

        void viewDetails(DocumentField file);

        void open(DocumentField file);

        void selectAll();

        void finishSelection();

        void toggleViewType();

        /**
         * The order must be one of the Features.FileOrder values.
         */
        void sort(@Features.FileOrder int order);

        void enterSearch();

        void exitSearch();

        void search(String query);

        /**
         * Reports whether the current folder is inside an archive, where nothing can be pasted,
         * created or compressed.
         */
        boolean isInArchive();

        void release();
    }

    interface Model {

        /**
         * Returns one of the Features.LayoutMode values, which selects the linear or grid layout
         * manager.
         */
        @Features.LayoutMode
        int getLayoutMode();

        void setLayoutMode(@Features.LayoutMode int mode);

        TargetInjector<DocumentField> getInjector(int layout);

        ViewTypeCreator<DocumentField> getViewTypeCreator(int mode);

        LinearLayoutManager createListLayoutManager(Context context);

        GridLayoutManager createGridLayoutManager(Context context);

        @Features.FileOrder
        int getFileOrder();

        void setFileOrder(@Features.FileOrder int type);

        /**
         * The menu of the selection's action mode; 0 or less disables selection.
         */
        @MenuRes
        int getMenuRes();

        /**
         * Whether deleting goes through saveItems (the model) rather than the file operations.
         */
        boolean isSearchable();

        void saveItems(List<DocumentField> files);

        /**
         * Loads the files for the folder the trail node points at.
         */
        List<DocumentField> loadItems(TrailNode trail);

        /**
         * Searches files starting from the given trail node.
         */
        List<DocumentField> search(TrailNode trail, String query);
    }

    interface UI extends MVP.UI {
        RecyclerView getRecyclerView();

        TrailNodeView getTrailNodeView();

        void setPresenter(Presenter presenter);

        FragmentActivity getContext();

        /**
         * A null trail is allowed by the annotation; isWorking is true inside an archive, where
         * nothing can be pasted or created.
         */
        void onTrailNodeChanged(@Nullable TrailNode trail, boolean isWorking);

        void showPopupMenu(View anchor, DocumentField file, @MenuRes int menu);

        /**
         * Starts a contextual action mode inflated from the given menu resource.
         */
        ActionMode startActionMode(@MenuRes int menu);

        void onReloadRequested();

        void hideSoftInput();

        void setSelectionMode(boolean value);

        void setViewType(int viewType);

        /**
         * The action must be one of the ExplorerContract.FileTransactionAction values.
         */
        void startTransaction(@ExplorerContract.FileTransactionAction int action, FileTransaction trans);
    }
}
