/*
 * Drives the file-browser screen as the UI side of ExplorerContract. Input from the toolbar,
 * search view, action row, bottom bar, dialogs and popup menus is forwarded to the presenter,
 * which calls back into the UI methods here. A URI given through setUri before the view exists is
 * held in uri and handed to the presenter built in onViewCreated; later URIs go straight to
 * presenter.openUri. isExplorerAuthority, derived from the URI authority, gates search, creation,
 * copy, cut, delete and the archive actions. onActivityCreated starts the presenter, and onDestroy
 * releases it together with FileExplorerProvider.
 */
package com.file.explorer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.arch.util.view.Direction;
import androidx.arch.util.view.ViewUtil;
import androidx.arch.utils.UnitUtils;
import androidx.fragment.app.Fragment;

import com.file.explorer.dialog.CommonDialogs;
import com.file.explorer.file.FileUI;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.presenter.ExplorerContract;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.widget.IconButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.explorer.presenters.ExplorerPresenterFactory;

import java.util.List;
import java.util.Objects;

public final class FileExplorerFragment extends FileUI implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        ExplorerContract.UI {

    public SearchView searchView;
    public MenuItem searchMenuItem;
    public ViewGroup actionParent;
    public BottomNavigationView bottomBar;
    public IconButton layoutModeButton;

    /**
     * paddingTop is the recycler view's layout top padding, captured once in createContentView so
     * setViewType can reapply it. paddingHorizontal is 8dp in pixels and is used as side padding
     * whenever the view type is not 0.
     */
    public int paddingTop;
    public int paddingHorizontal;

    /**
     * Starts true, so the full set of actions is on until setUri sees a different authority.
     */
    public boolean isExplorerAuthority = true;
    /**
     * Null until onViewCreated and again after onDestroy. The click lambdas read this field at the
     * moment they fire.
     */
    public ExplorerContract.Presenter presenter;

    /**
     * Read once, in onViewCreated, when the presenter is created. URIs arriving after that bypass
     * this field.
     */
    public Uri uri;

    /**
     * Expanding the search action view enters the presenter's search mode and collapsing it exits.
     * Queries are run only on submit, because text changes are accepted without any action.
     */
    private void initToolbar(View view) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_foundation_arrow_back);
        toolbar.inflateMenu(R.menu.foundation_menu_search);
        this.searchMenuItem = toolbar.getMenu().findItem(R.id.menu_search);

        this.searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                getPresenter(FileExplorerFragment.this).enterSearch();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getPresenter(FileExplorerFragment.this).exitSearch();
                return true;
            }
        });
        this.searchView = (SearchView) this.searchMenuItem.getActionView();
        this.searchView.setQueryHint(Resource.getString(R.string.app_explorer_search_hint));
        this.searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getPresenter(FileExplorerFragment.this).search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(view1 -> this.presenter.navigateUp());
        // Search is hidden for non-explorer authorities. setUri repeats this when the authority
        // changes after the toolbar exists.
        this.searchMenuItem.setVisible(this.isExplorerAuthority);
    }

    public static FileExplorerFragment newInstance() {
        return new FileExplorerFragment();
    }

    /**
     * Lets the anonymous listeners reach the presenter. It returns the field's value at call time,
     * not a value captured when the listener was created.
     */
    public static ExplorerContract.Presenter getPresenter(FileExplorerFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Logs one "manage_file_click_function" event with the action name as its "type" parameter.
     */
    private void trackAction(String target) {
        StatisUtils.logEventWithParam(this.context, "manage_file_click_function", "type", target);
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_explorer, container, false);
        this.recyclerView = contentView.findViewById(R.id.recycler_view);
        this.trailNodeView = contentView.findViewById(R.id.explorerPathList);
        this.recyclerView.setNestedScrollingEnabled(false);
        // ViewGroup.setNestedScrollingEnabled exists only from API 21, so the parent is switched
        // off only on those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            parent.setNestedScrollingEnabled(false);
        }
        // Captured before any setPadding call, so later view-type switches always restore the
        // layout's original top padding.
        this.paddingTop = this.recyclerView.getPaddingTop();
        this.paddingHorizontal = UnitUtils.dp2px(8F);
        return contentView;
    }

    /**
     * Binds state ids 1 to loading, 2 to empty, 3 to error and 5 to the no-permission layout.
     * Clicks on grantBtn in state 5 come back through onClick with id 5.
     */
    @Override
    public StateLayoutManager createStateLayoutManager() {
        return StateLayoutManager.newBuilder(this.activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .bindState(5, R.layout.no_permission_layout)
                .setTargetStateId(5, R.id.grantBtn)
                .setOnStateViewClickListener(this)
                .setOnStateSwitchListener((oldId, newId) -> {
                    // The action row stays visible only for states 0 and 2. INVISIBLE rather than
                    // GONE keeps its space, so the layout does not shift between states.
                    int visibility = newId != 0 && newId != 2 ? View.INVISIBLE : View.VISIBLE;
                    actionParent.setVisibility(visibility);
                })
                .build();
    }

    /**
     * The manager is pointed at recyclerView and its parent, and contentView is returned unchanged
     * rather than wrapped.
     */
    @Override
    public View wrapWithStateLayout(StateLayoutManager manager, View contentView) {
        manager.target(this.recyclerView);
        manager.intoParent(this.recyclerView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before onActivityCreated in the fragment lifecycle, so the presenter
        // already exists here.
        this.presenter.start();
    }

    @Override
    public void onClick(int id, View view) {
        // Id 5 is the no-permission state, so this is a tap on its grant button.
        if (id == 5) {
            this.presenter.requestPermission(false);
        }
    }

    @Override
    public void onDestroy() {
        // The provider is released first, then the presenter is released and cleared. The null
        // check keeps a presenter that was never created, or is already gone, from being released.
        FileExplorerProvider.release();
        if (this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTrailNodeChanged(@Nullable final TrailNode node, boolean notify) {
        super.onTrailNodeChanged(node, notify);
        // Child 2 of the action row is the create button, the same index that setSelectionMode and
        // setUri treat specially.
        final View createBtn = this.actionParent.getChildAt(2);
        // The button changes only when notify equals its current enabled state. With notify true,
        // an enabled button is disabled. With notify false, a disabled button is re-enabled only
        // under explorer authority. Otherwise it stays as it is.
        if (notify == createBtn.isEnabled()) {
            createBtn.setEnabled(!notify && this.isExplorerAuthority);
        }
    }

    /**
     * The bottom bar doubles as the action menu for the current selection, so each item runs a
     * presenter action and tracked items log their names first.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_more) {
            this.presenter.showSelectionMoreMenu();
        } else if (itemId == R.id.action_copy) {
            this.trackAction("copy");
            this.presenter.copySelected();
        } else if (itemId == R.id.action_delete) {
            this.trackAction("delete");
            this.presenter.deleteSelected();
        } else if (itemId == R.id.action_bookmark) {
            this.trackAction("bookmark");
            String bookMark = Resource.getString(R.string.app_explorer_action_bookmark);
            // The bookmark item's title decides the action. While it reads "bookmark" it adds,
            // otherwise it removes. setBookmarkTitle and resetBookmarkTitle flip that title.
            if (item.getTitle().equals(bookMark)) {
                this.presenter.bookmarkSelected();
            } else {
                this.presenter.removeBookmark(null);
            }
        } else if (itemId == R.id.action_cut) {
            this.trackAction("cut");
            this.presenter.moveSelected();
        }
        // Returning false keeps the tapped item from being shown as selected, so the bar acts as a
        // row of buttons.
        return false;
    }

    @Override
    public Fragment getTarget() {
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up before the presenter exists. Its listeners look the presenter up
        // only when they fire.
        initToolbar(view);
        this.actionParent = view.findViewById(R.id.actionParent);
        this.layoutModeButton = (IconButton) this.actionParent.getChildAt(0);

        // Gets any URI that setUri stored before the view existed; this is null if none arrived
        // yet.
        this.presenter = ExplorerPresenterFactory.createExplorerPresenter(this, this.uri);

        this.bottomBar = view.findViewById(R.id.bottom_bar);
        this.bottomBar.setOnNavigationItemSelectedListener(this);

        view.findViewById(R.id.actionGrid).setOnClickListener(v -> this.presenter.toggleViewType());
        final View addAction = view.findViewById(R.id.actionAdd);
        // Creating files is unavailable for read-only URIs from the start. setUri and
        // onTrailNodeChanged adjust this button later.
        addAction.setEnabled(this.isExplorerAuthority);
        addAction.setOnClickListener(v -> showCreateDialog());
        view.findViewById(R.id.actionOrder).setOnClickListener(v -> showSortDialog());
        // Counts one page view each time the fragment's view is created.
        StatisUtils.logEvent(this.context, "manage_pv");
    }

    @Override
    public void showSortDialog() {
        String title = Resource.getString(R.string.explorer_action_sort_by);
        String[] allItems = Resource.getResource().getStringArray(R.array.explorer_sort_array);
        CommonDialogs.showBottomSheetList(this.activity, title, allItems, (dialog, position) -> {
            // The tapped position in explorer_sort_array goes to the presenter as is, so the
            // array's order defines what each sort index means.
            this.presenter.sort(position);
        });
    }

    /**
     * Creation takes two steps: choosing a row in explorer_create_array, then entering a name in
     * an input dialog titled with that row's text.
     */
    @Override
    public void showCreateDialog() {
        this.trackAction("create");
        String title = Resource.getString(R.string.explorer_action_create);
        String[] items = Resource.getResource().getStringArray(R.array.explorer_create_array);
        CommonDialogs.showBottomSheetList(this.activity, title, items, (dialog, position) -> {
            String file = items[position];
            String confirmHint = position == 0 ? Resource.getString(R.string.app_explorer_input_file_name) : Resource.getString(R.string.app_explorer_input_folder_name);
            CommonDialogs.showInputDialog(this.activity, file, confirmHint, (dialog1, position1, input) -> {
                // Row 0 creates a file and every other row creates a folder. For example, position
                // 1 with input "docs" calls createFolder("docs").
                if (position == 0) {
                    this.presenter.createFile(input);
                } else {
                    this.presenter.createFolder(input);
                }
            });
        });
    }

    @Override
    public void onReloadRequested() {
        // Collapsing the search view ends any open search before the reload.
        this.searchView.onActionViewCollapsed();
    }

    @Override
    public void disableActionMenu() {
        // All five selection actions are disabled here, whatever the authority. enableActionMenu
        // turns them back on.
        Menu anchor = this.bottomBar.getMenu();
        anchor.findItem(R.id.action_copy).setEnabled(false);
        anchor.findItem(R.id.action_cut).setEnabled(false);
        anchor.findItem(R.id.action_delete).setEnabled(false);
        anchor.findItem(R.id.action_bookmark).setEnabled(false);
        anchor.findItem(R.id.action_more).setEnabled(false);
    }

    @Override
    public void resetBookmarkTitle() {
        Menu anchor = this.bottomBar.getMenu();
        // Restores the "bookmark" title, which puts onNavigationItemSelected back into add mode.
        anchor.findItem(R.id.action_bookmark).setTitle(R.string.app_explorer_action_bookmark);
    }

    /**
     * In selection mode every action-row button is disabled. Outside it they are enabled, except
     * the create button, which also needs explorer authority.
     */
    @Override
    public void setSelectionMode(boolean enabled) {
        final int backCount = this.actionParent.getChildCount();
        for (int i = 0; i < backCount; i++) {
            View backView = this.actionParent.getChildAt(i);
            if (i == 2) {
                backView.setEnabled(!enabled && this.isExplorerAuthority);
            } else {
                backView.setEnabled(!enabled);
            }
        }

        if (enabled) {
            // While the bar is shown, the list gets bottom padding equal to the bar's height.
            // Leaving selection mode resets it to 0.
            this.setBottomPadding(this.bottomBar.getHeight());
            ViewUtil.slideIn(this.bottomBar, 260, null, true, Direction.BOTTOM_TO_TOP);
            //没有管理权限，不允许复制，剪切，删除
            if (!isExplorerAuthority) {
                Menu anchor = this.bottomBar.getMenu();
                anchor.findItem(R.id.action_copy).setEnabled(false);
                anchor.findItem(R.id.action_cut).setEnabled(false);
                anchor.findItem(R.id.action_delete).setEnabled(false);
            }

        } else {
            this.setBottomPadding(0);
            ViewUtil.slideOut(this.bottomBar, 260, null, true, Direction.TOP_TO_BOTTOM);
        }
    }

    /**
     * Menu items the presenter does not recognise are ignored.
     */
    @Override
    public void onUnknownMenuItem(DocumentField field, int itemId) {
    }

    /**
     * Builds the popup for the "more" item on the fly, setting each entry's visibility from the
     * selection size, the archive flag and the authority.
     */
    @Override
    public void showSelectionMoreMenu(final List<DocumentField> selected, boolean fromArchiveFile) {
        View anchor = this.bottomBar.findViewById(R.id.action_more);
        PopupMenu menu = new PopupMenu(this.activity, anchor);
        menu.inflate(R.menu.explorer_menu_more);
        Menu data = menu.getMenu();
        if (isExplorerAuthority) {
            // Example under explorer authority with three items outside an archive: rename and
            // info are hidden and compress stays visible. Inside an archive, compress is hidden as
            // well.
            if (selected.size() != 1) {
                data.findItem(R.id.action_rename).setVisible(false);
                data.findItem(R.id.action_info).setVisible(false);
                data.findItem(R.id.action_compress).setVisible(!fromArchiveFile);
            } else {
                DocumentField field = selected.get(0);
                // With a single item of type 1, or one inside an archive, compress is hidden.
                // Uncompress is shown only when the item is not inside an archive.
                if (field.type == 1 || fromArchiveFile) {
                    data.findItem(R.id.action_compress).setVisible(false);
                    data.findItem(R.id.action_uncompress).setVisible(!fromArchiveFile);
                }
            }
            data.findItem(R.id.action_extract).setVisible(fromArchiveFile);
        } else {
            // Read-only URIs never get rename or any archive action, and info appears only when
            // exactly one item is selected.
            data.findItem(R.id.action_rename).setVisible(false);
            data.findItem(R.id.action_info).setVisible(selected.size() == 1);
            data.findItem(R.id.action_compress).setVisible(false);
            data.findItem(R.id.action_uncompress).setVisible(false);
            data.findItem(R.id.action_extract).setVisible(false);
        }
        menu.setOnMenuItemClickListener(item -> {
            int checkId = item.getItemId();
            // Info and rename act on selected.get(0); both are hidden unless exactly one item is
            // selected. The extract entry hands the whole selection to transferFiles.
            if (checkId == R.id.action_info) {
                this.trackAction("info");
               DocumentField info = selected.get(0);
                this.presenter.viewDetails(info);
                return true;
            } else if (checkId == R.id.action_rename) {
                this.trackAction("rename");
                this.presenter.rename(selected.get(0));
                return true;
            } else if (checkId == R.id.action_share) {
                this.trackAction("share");
                this.presenter.share(selected);
                return true;
            } else if (checkId == R.id.action_transfer) {
                this.trackAction("transfer");
                this.presenter.sendToDevices(selected);
                return true;
            } else if (checkId == R.id.action_compress) {
                this.trackAction("compress");
                this.presenter.compressFiles(selected);
                return true;
            } else if (checkId == R.id.action_uncompress) {
                this.trackAction("uncompress");
                this.presenter.extract(selected.get(0));
                return true;
            } else if (checkId == R.id.action_extract) {
                this.trackAction("extract");
                this.presenter.transferFiles(selected);
                return true;
            }
            // Every click is reported as handled, including ids that match no branch.
            return true;
        });
        menu.show();
    }

    @Override
    public void showPermissionTip() {
        // State 5 is the no-permission layout bound in createStateLayoutManager.
        this.showState(5);
    }

    /**
     * Can be called before the view or the presenter exists, so each view reference is
     * null-checked and the URI is either stored for onViewCreated or opened right away.
     */
    public void setUri(Uri uri) {
        // Objects.equals also handles a null authority. Such a URI counts as read-only and
        // disables search and creation.
        this.isExplorerAuthority = Objects.equals(uri.getAuthority(), FileExplorerContract.EXPLORER_AUTHORITY);
        if (this.searchMenuItem != null) {
            this.searchMenuItem.setVisible(this.isExplorerAuthority);
        }
        if (this.actionParent != null) {
            this.actionParent.getChildAt(2).setEnabled(this.isExplorerAuthority);
        }
        if (this.presenter == null) {
            this.uri = uri;
        } else {
            this.presenter.openUri(uri);
        }
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public void setViewType(int mode) {
        // Mode 0 shows the grid icon and clears the side padding. Any other mode shows the list
        // icon and uses 8dp sides. Top padding comes from the captured value, and the current
        // bottom padding is kept.
        int resId = mode == 0 ? R.mipmap.ic_action_grid : R.mipmap.ic_action_list;
        layoutModeButton.setImageResource(resId);
        if (mode == 0) {
            this.recyclerView.setPadding(0, this.paddingTop, 0, this.recyclerView.getPaddingBottom());
        } else {
            this.recyclerView.setPadding(this.paddingHorizontal, this.paddingTop, this.paddingHorizontal, this.recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void enableActionMenu() {
        Menu anchor = this.bottomBar.getMenu();
        // Copy, cut and delete are re-enabled only with explorer authority, while bookmark and
        // more are always enabled.
        anchor.findItem(R.id.action_copy).setEnabled(isExplorerAuthority);
        anchor.findItem(R.id.action_cut).setEnabled(isExplorerAuthority);
        anchor.findItem(R.id.action_delete).setEnabled(isExplorerAuthority);
        anchor.findItem(R.id.action_bookmark).setEnabled(true);
        anchor.findItem(R.id.action_more).setEnabled(true);
    }

    @Override
    public void setBookmarkTitle(boolean bookmarked) {
        // A true argument sets the unbookmark title, which turns the next tap into a removal. A
        // false argument gives the same result as resetBookmarkTitle.
        int titleId = bookmarked ? R.string.app_explorer_action_unbookmark : R.string.app_explorer_action_bookmark;
        this.bottomBar.getMenu().findItem(R.id.action_bookmark).setTitle(titleId);
    }

}
