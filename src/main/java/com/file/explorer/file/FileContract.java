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
        void onStart();

        void onResume();

        void onDestroy();

        void onBack();

        void onOpen(DocumentField file);

        void onRefresh();

        void onCreate();

        void onSelect(DocumentField file);

        void onUnselect(DocumentField file);

        void onSelectAll();

        void onClearSelection();

        /**
         * Copy takes a list of files while move has both single-file and list forms.
         */
        void onCopy(List<DocumentField> files);

        void onMove(DocumentField file);

        void onMoveAll(List<DocumentField> file);

        /**
         * Pastes what an earlier copy or move marked.
         */
        void onPaste();

        void onCancel();

        void onUndo();

        void onPreview(DocumentField file);

        void onNewFolder();

        void onEdit(DocumentField file);

        void onDetails(DocumentField file);

        void onShare(DocumentField file);

        void onShareAll(List<DocumentField> files);

        void onRename(DocumentField file);

        void onRecycle();

        void onCompress(DocumentField file);

        void onDelete(DocumentField file);

        void onFavorite(DocumentField file);

        void onDeleteAll(List<DocumentField> files);

        /**
         * The order must be one of the Features.FileOrder values.
         */
        void sortFiles(@Features.FileOrder int order);

        /**
         * Reports whether a search query is active, so actions can tell search results from a
         * folder listing.
         */
        boolean isSearching();

        void onSearch(String query);
    }

    interface Model {

        /**
         * Returns one of the Features.LayoutMode values, which selects the linear or grid layout
         * manager.
         */
        @Features.LayoutMode
        int getLayoutMode();

        void setLayoutMode(@Features.LayoutMode int mode);

        TargetInjector<DocumentField> createInjector(int layout);

        ViewTypeCreator<DocumentField> createViewTypeCreator(int mode);

        LinearLayoutManager createLinearLayoutManager(Context context);

        GridLayoutManager createGridLayoutManager(Context context);

        /**
         * Number of columns used when the grid layout is active.
         */
        int getSpanCount();

        @Features.FileOrder
        int getSortOrder();

        void setSortOrder(@Features.FileOrder int type);

        void setFiles(List<DocumentField> files);

        boolean isEmpty();

        /**
         * Loads the files for the folder the trail node points at.
         */
        List<DocumentField> loadFiles(TrailNode trail);

        /**
         * Searches files starting from the given trail node.
         */
        List<DocumentField> searchFiles(TrailNode trail, String query);
    }

    interface UI extends MVP.UI {
        RecyclerView getRecyclerView();

        TrailNodeView getTrailNodeView();

        void setPresenter(Presenter presenter);

        FragmentActivity getContext();

        /**
         * A null trail is allowed by the annotation; animated controls whether the change is
         * animated.
         */
        void updateTrail(@Nullable TrailNode trail, boolean animated);

        void showPopupMenu(View anchor, DocumentField file, @MenuRes int menu);

        /**
         * Starts a contextual action mode inflated from the given menu resource.
         */
        ActionMode startActionMode(@MenuRes int menu);

        void refresh();

        void setRefreshing(boolean value);

        void showPosition(int position);

        /**
         * The action must be one of the ExplorerContract.FileTransactionAction values.
         */
        void onFileTransaction(@ExplorerContract.FileTransactionAction int action, FileTransaction trans);
    }
}
