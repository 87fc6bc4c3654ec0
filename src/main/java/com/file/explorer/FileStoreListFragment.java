/*
 * Abstract base fragment for a category list backed by a recycler view, handing all data work to a
 * presenter. onCreate reads the category, child category and store id from the arguments.
 * onViewCreated optionally puts a trail view in the activity toolbar, then builds the presenter
 * from those values; onActivityCreated starts it and onDestroyView releases it. Menu actions,
 * search, sort and layout toggling become presenter calls, and subclasses supply the layout and
 * search menu items. showProcessing and showResult share a status panel placed in the contentRoot
 * frame.
 */
package com.file.explorer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.utils.UnitUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.explorer.presenters.FileStorePresenterFactory;
import app.file.operations.FileOperationHelper;

import com.file.explorer.dialog.CommonDialogs;
import com.file.explorer.file.FileUI;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.presenter.FileStoreContract;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerCore;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;

import java.io.File;
import java.util.Objects;

/**
 * FileStoreListFragment 提供文件列表的基本操作. 支持网格布局.
 */
public abstract class FileStoreListFragment extends FileUI implements FileStoreContract.UI {
    /**
     * Read from the "type-mine" argument; its type decides in onViewCreated whether a trail view
     * is added, and it is passed to the presenter factory.
     */
    public Cate mineCate;
    /**
     * Null when the arguments have no "type-child" entry, as with pages opened through
     * openCategory or SiblingAdapter.
     */
    public Cate childCate;
    /**
     * Falls back to -1 when the arguments carry no "_id", as with fragments created by
     * MediaListActivity.
     */
    public long storeId;

    /**
     * Null until onViewCreated, so every method that delegates to it must run after the view
     * exists.
     */
    public FileStoreContract.Presenter presenter;
    /**
     * -1 means no mode is waiting to be applied; setViewType parks a mode here while the layout
     * menu item is still null, and applyPendingLayout replays it later.
     */
    public int layoutMode = -1;
    /**
     * Set to 8dp in pixels in onViewCreated and applied left and right only in mode 1.
     */
    public int sidePadding;
    /**
     * Captured from the recycler's own padding so that switching modes keeps the original top
     * padding.
     */
    public int paddingTop;

    /**
     * May be null; every use checks it first.
     */
    public ActionBar actionBar;

    private boolean isDownloadType(int type) {
        return type == 8;
    }

    /**
     * 显示TrailNode
     */
    private boolean shouldShowTrail(int type) {
        // MediaListActivity.trackCategory logs type 8 as "download" and type 9 as "archives".
        return type == 8 || type == 9;
    }

    @Override
    public void onUnknownMenuItem(@Nullable DocumentField documentField, int itemId) {
        if (itemId == R.id.action_backup) {
            if (documentField == null) {
                presenter.removeSelected();
            } else {
                presenter.removeItem(documentField);
            }
        } else if (itemId == R.id.action_stop) {
            if (documentField == null) {
                presenter.forceStopSelected();
            } else {
                presenter.forceStop(documentField);
            }
        } else if (itemId == R.id.action_uninstall) {
            if (documentField == null) {
                presenter.uninstallSelected();
            } else {
                presenter.uninstall(documentField);
            }
        } else if (itemId == R.id.action_open_as && documentField != null) {
            FileOperationHelper.openDocument(activity, documentField);
        }
    }

    @Override
    public final void setSelectionMode(boolean isSelectEmpty) {
    }

    @Override
    public final void onReloadRequested() {
    }

    @Override
    public void onTrailNodeChanged(@Nullable TrailNode nodeView, boolean isBack) {
        super.onTrailNodeChanged(nodeView, isBack);
        if (this.trailNodeView == null) {
            return;
        }
        if (nodeView != null && actionBar != null) {
            actionBar.setTitle(nodeView.name);
        }
        if (nodeView != null) {
            if (trailNodeView.getSelection() <= 0) {
                trailNodeView.setVisibility(View.GONE);
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(true);
                }
            } else {
                trailNodeView.setVisibility(View.VISIBLE);
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        } else {
            trailNodeView.setVisibility(View.GONE);
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
            }
        }
    }

    @Override
    public void setViewType(int mode) {
        if (this.layoutMode == mode) {
            return;
        }
        MenuItem menuItem = getLayoutMenuItem();
        if (menuItem == null) {
            this.layoutMode = mode;
            return;
        }
        if (mode == 1) {
            menuItem.setIcon(R.mipmap.ic_action_layout_list_black);
            recyclerView.setPadding(sidePadding, paddingTop, sidePadding, recyclerView.getPaddingBottom());
        } else {
            menuItem.setIcon(R.mipmap.ic_action_layout_grid_black);
            recyclerView.setPadding(0, paddingTop, 0, recyclerView.getPaddingBottom());
        }
    }

    /**
     * Returns null until the subclass has its menu items, which is how setViewType knows to defer
     * a mode.
     */
    public abstract MenuItem getLayoutMenuItem();

    @Override
    public final void openCategory(Cate mineCate, DocumentField documentField) {
        Fragment fragment = new MediaSubFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("type-mine", mineCate);
        arguments.putLong("_id", documentField.getId());
        fragment.setArguments(arguments);
        FragmentManager manager = getParentFragmentManager();
        if (manager == null) {
            return;
        }
        manager.beginTransaction()
                .replace(android.R.id.content, fragment, "FileStoreListFragment#" + documentField.getId())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Finishes the panel added by showProcessing: on success it switches to a paste action, on
     * failure it removes the panel and shows a toast.
     */
    @Override
    public void showResult(boolean success, Throwable throwable) {
        View rootView = getView();
        if (rootView != null) {
            FrameLayout content = rootView.findViewById(R.id.contentRoot);
            // The panel may already be gone if the user tapped its close button, in which case
            // only the failure toast can still appear.
            View actionBar = content.findViewById(R.id.actionProvider);
            if (actionBar != null) {
                if (success) {
                    View progress = actionBar.findViewById(R.id.action_progress);
                    progress.setVisibility(View.GONE);
                    View paste = actionBar.findViewById(R.id.action_paste);
                    paste.setVisibility(View.VISIBLE);
                    TextView message = actionBar.findViewById(R.id.message);
                    message.setText(R.string.app_explorer_action_success);
                    // Tapping paste removes the panel before navigating, so it is not left on
                    // screen when the user comes back.
                    paste.setOnClickListener((v) -> {
                        content.removeView(actionBar);
                        // Without a "primary" storage root there is no document id to build, so a
                        // toast is shown instead.
                        StorageRoot storage = FileExplorerProvider.getRootById("primary");
                        if (storage == null) {
                            SystemFunctions.showToast(R.string.explorer_file_not_exist);
                            return;
                        }

                        // Opens the explorer on the AppBackup folder of external storage,
                        // addressed as a document inside the "primary" root, which holds it.
                        File root = new File(Environment.getExternalStorageDirectory(), "AppBackup");
                        String dir = FileExplorerCore.buildDocumentId(storage.rootId, storage.file.getAbsolutePath(),
                                root.getAbsolutePath());

                        Router.link("/explorer")
                                .withData(FileExplorerContract.buildDocumentUri(dir))
                                .go(this);
                    });
                } else {
                    content.removeView(actionBar);
                }
            }
            // Runs whether or not a panel was found.
            if (!success) {
                SystemFunctions.showTextToast(Resource.getString(R.string.app_explorer_backup_failed));
            }
        }
    }

    @Override
    public void showProcessing() {
        View rootView = getView();
        if (rootView != null) {
            FrameLayout content = rootView.findViewById(R.id.contentRoot);
            if (content != null) {
                View backup = getLayoutInflater().inflate(R.layout.sub_layout_loading_unmodal, content, false);
                TextView title = backup.findViewById(R.id.title);
                title.setText(R.string.app_explorer_action_backup);
                TextView message = backup.findViewById(R.id.message);
                message.setText(R.string.app_explorer_action_next_paste_desc);
                backup.findViewById(R.id.action_progress).setVisibility(View.VISIBLE);
                backup.findViewById(R.id.action_paste).setVisibility(View.GONE);
                backup.findViewById(R.id.actionClose).setOnClickListener((v) -> content.removeView(backup));
                content.addView(backup);
            }
        }
    }

    /**
     * Replays a mode stored before the menu existed. It resets to -1 first because setViewType
     * returns early when the mode is unchanged.
     */
    @SuppressLint("WrongConstant")
    public final void applyPendingLayout() {
        // Only modes 0 and 1 are replayed; -1 means nothing is pending.
        if (layoutMode == 1 || layoutMode == 0) {
            int mode = this.layoutMode;
            this.layoutMode = -1;
            setViewType(mode);
        }

        // Needs the presenter, so this must run after onViewCreated.
        if (!presenter.isSearchable()) {
            hideSearchItem();
        }
    }

    public abstract void hideSearchItem();

    /**
     * The three search methods forward straight to the presenter; the subclasses' SearchView
     * listeners call them.
     */
    public final void onSearchOpened() {
        presenter.enterSearch();
    }

    public final void onSearchClosed() {
        presenter.exitSearch();
    }

    public final void submitSearch(String query) {
        presenter.search(query);
    }

    /**
     * The choice picked in the bottom sheet of the explorer_sort_array entries goes unchanged to
     * presenter.sort.
     */
    public final void showSortDialog() {
        String title = Resource.getString(R.string.explorer_action_sort_by);
        String[] choice = Resource.getResource().getStringArray(R.array.explorer_sort_array);
        CommonDialogs.showBottomSheetList(activity, title, choice, (dialog, item) -> presenter.sort(item));
    }

    public final void toggleLayoutMode() {
        presenter.toggleViewType();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter already exists here because onViewCreated runs before onActivityCreated.
        presenter.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A fragment created without arguments fails here, before any field is read.
        Objects.requireNonNull(arguments, "File Store need arguments as cate");
        mineCate = arguments.getParcelable("type-mine");
        Objects.requireNonNull(arguments, "MineCate can not be null");
        childCate = arguments.getParcelable("type-child");
        storeId = arguments.getLong("_id", -1L);
        // Needs the host activity, which is available by onCreate.
        actionBar = activity.getSupportActionBar();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the base class tears down the views.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The trail is built and added to the activity's toolbar before super.onViewCreated, so
        // trailNodeView is already set when the base class's setup runs; with no toolbar it is
        // created but never attached.
        if (shouldShowTrail(mineCate.type)) {
            trailNodeView = new TrailNodeView(activity);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps 20dp clear to the right of the trail inside the toolbar.
            params.rightMargin = UnitUtils.dp2px(20.0F);
            trailNodeView.setLayoutParams(params);
            trailNodeView.setReverseMode(false);
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.addView(trailNodeView);
            }
        }
        super.onViewCreated(view, savedInstanceState);
        paddingTop = recyclerView.getPaddingTop();
        sidePadding = UnitUtils.dp2px(8.0F);
        // Created last, once mineCate, childCate and storeId are all read.
        presenter = FileStorePresenterFactory.createFileStorePresenter(this, mineCate, childCate, storeId);
    }

}
