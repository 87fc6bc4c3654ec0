/*
 * Runs the shared UI side of a file-browsing fragment: a bottom sheet for pending paste, compress,
 * uncompress and extract jobs, a contextual action mode for multi-selection, and a per-file popup
 * menu, with every user choice forwarded to the presenter. Views are bound in onViewCreated; if
 * the layout has no actionProvider sheet, bottomSheet stays null and the sheet-driven methods
 * return early. startTransaction fills the sheet and expands it, the button click runs the
 * transaction against the trail view's current node, and the transaction callback collapses the
 * sheet again. Collapsing clears the button listener and progress, while expanding enables the
 * button and pads the list.
 */
package com.file.explorer.file;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.provider.FileTransaction;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailNodeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.CancellationException;

public abstract class FileUI extends BasicRxFragment implements FileContract.UI {

    /**
     * Sheet views bound in onViewCreated from the sheet root; they stay null when the layout has
     * no sheet.
     */
    public TextView titleView, messageView;
    public Button actionButton;
    public View progressView;

    /**
     * Set through setPresenter; the menu handlers and the sheet's expand callback call it, so it
     * must be set before the user can open them.
     */
    public FileContract.Presenter presenter;
    /**
     * Null when the layout has no actionProvider view; every method that touches the sheet checks
     * this first.
     */
    public BottomSheetBehavior<View> bottomSheet;
    public RecyclerView recyclerView;
    public TrailNodeView trailNodeView;

    /**
     * Called for any action-mode or popup item not matched here; field is null when it comes from
     * the action mode.
     */
    public abstract void onUnknownMenuItem(DocumentField field, int itemId);

    /**
     * Returns the activity field held by the base fragment, so the caller gets a FragmentActivity
     * instead of the plain Context.
     */
    @Override
    public final FragmentActivity getContext() {
        return activity;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public final TrailNodeView getTrailNodeView() {
        return trailNodeView;
    }

    /**
     * Only an expanded sheet reacts: the action button is disabled while the trail node is
     * working, so a job cannot be started mid-load. A collapsed sheet is left alone because its
     * button has no listener.
     */
    @Override
    public void onTrailNodeChanged(@Nullable TrailNode trailNode, boolean isWorking) {
        if (bottomSheet == null) {
            return;
        }
        final int bottomState = bottomSheet.getState();
        switch (bottomState) {
            case STATE_EXPANDED: {
                actionButton.setEnabled(!isWorking);
            }
        }
    }

    /**
     * The callback is registered before the sheet is filled, so it is in place before the button
     * can run the transaction. Any action outside 0 to 4 throws UnsupportedOperationException, and
     * the sheet is then never expanded.
     */
    @Override
    public final void startTransaction(int action, FileTransaction transaction) {
        if (bottomSheet == null) {
            return;
        }
        //noinspection ConstantConditions
        transaction.addCallback(new FileTransaction.Callback() {
            @Override
            public void onError(Throwable e) {
                // Success and failure both collapse the sheet first, which through the sheet
                // callback hides the progress view, drops the button listener and resets the list
                // padding.
                bottomSheet.setState(STATE_COLLAPSED);
                // A cancelled job collapses the sheet without any message.
                if (e instanceof CancellationException) {
                    return;
                }
                // 0 copy, 1 cut, 2 compress, 3 uncompress, 4 extract
                switch (action) {
                    // Copy has no case body of its own and falls into the cut case, so both report
                    // the same paste-failed text.
                    case 0: {
                    }
                    case 1: {
                        SystemFunctions.showMessage(Resource.getString(R.string.app_explorer_paste_failed,
                                e.getMessage()));
                        break;
                    }
                    case 2: {
                        SystemFunctions.showMessage(Resource.getString(R.string.app_explorer_compress_failed,
                                e.getMessage()));
                        break;
                    }
                    case 3: {
                        SystemFunctions.showMessage(Resource.getString(R.string.app_explorer_uncompress_failed,
                                e.getMessage()));
                        break;
                    }
                    case 4: {
                        SystemFunctions.showMessage(Resource.getString(R.string.app_explorer_extract_failed,
                                e.getMessage()));
                        break;
                    }
                }
            }

            @Override
            public void onSuccess() {
                bottomSheet.setState(STATE_COLLAPSED);
                switch (action) {
                    // As with errors, copy falls into the cut case; paste success does not refresh
                    // the trail, while the three archive actions do.
                    case 0: {
                    }
                    case 1: {
                        SystemFunctions.showMessageRes(R.string.app_explorer_paste_success);
                        break;
                    }
                    case 2: {
                        SystemFunctions.showMessageRes(R.string.app_explorer_compress_success);
                        refreshTrail();
                        break;
                    }
                    case 3: {
                        SystemFunctions.showMessageRes(R.string.app_explorer_uncompress_success);
                        refreshTrail();
                        break;
                    }
                    case 4: {
                        SystemFunctions.showMessageRes(R.string.app_explorer_extract_success);
                        refreshTrail();
                        break;
                    }
                }
            }
        });
        // Every case labels the sheet and installs the same click handler, which disables the
        // button, shows the working text and progress, then runs the transaction against the
        // current trail node.
        switch (action) {
            case 0: {
                titleView.setText(R.string.app_explorer_copy_success);
                messageView.setText(R.string.app_explorer_action_next_paste_desc);
                actionButton.setText(R.string.app_explorer_action_paste);
                actionButton.setOnClickListener((v) -> {
                    v.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);
                    attachTrailNode(transaction);
                });
                break;
            }
            case 1: {
                titleView.setText(R.string.app_explorer_cut_success);
                messageView.setText(R.string.app_explorer_action_next_paste_desc);
                actionButton.setText(R.string.app_explorer_action_paste);
                actionButton.setOnClickListener((v) -> {
                    v.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);
                    attachTrailNode(transaction);
                });
                break;
            }
            case 2: {
                titleView.setText(R.string.app_explorer_action_success);
                messageView.setText(R.string.app_explorer_action_next_compress_desc);
                actionButton.setText(R.string.app_explorer_action_compress);
                actionButton.setOnClickListener((v) -> {
                    v.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);
                    attachTrailNode(transaction);
                });
                break;
            }
            case 3: {
                titleView.setText(R.string.app_explorer_action_success);
                messageView.setText(R.string.app_explorer_action_next_uncompress_desc);
                actionButton.setText(R.string.app_explorer_action_uncompress);
                actionButton.setOnClickListener((v) -> {
                    v.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);
                    attachTrailNode(transaction);
                });
                break;
            }
            case 4: {
                titleView.setText(R.string.app_explorer_action_success);
                messageView.setText(R.string.app_explorer_action_next_extract_desc);
                actionButton.setText(R.string.app_explorer_action_extract);
                actionButton.setOnClickListener((v) -> {
                    v.setEnabled(false);
                    actionButton.setText(R.string.app_explorer_working);
                    progressView.setVisibility(View.VISIBLE);
                    attachTrailNode(transaction);
                });
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
        // Expanding fires onStateChanged, which may disable the button again when the presenter
        // reports being inside an archive, and pads the list by the sheet height.
        bottomSheet.setState(STATE_EXPANDED);
    }

    /**
     * An expanded sheet blocks selection mode: the call only collapses the sheet and returns null,
     * so a second call is needed to enter action mode. Null is also returned when the activity is
     * no longer alive.
     */
    @Override
    public final ActionMode startActionMode(int menuResId) {
        if (bottomSheet != null && bottomSheet.getState() == STATE_EXPANDED) {
            bottomSheet.setState(STATE_COLLAPSED);
            return null;
        }
        AppCompatActivity activity = this.activity;
        if (!Utils.isActivityAlive(activity)) {
            return null;
        }
        return activity.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(menuResId, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Every item returns true, so the click counts as handled even when it is passed
                // on to onUnknownMenuItem.
                final int itemId = item.getItemId();
                if (itemId == R.id.action_copy) {
                    presenter.copySelected();
                } else if (itemId == R.id.action_cut) {
                    presenter.moveSelected();
                } else if (itemId == R.id.action_delete) {
                    presenter.deleteSelected();
                } else if (itemId == R.id.action_bookmark) {
                    presenter.bookmarkSelected();
                } else if (itemId == R.id.action_compress) {
                    presenter.compressSelected();
                } else if (itemId == R.id.action_share) {
                    presenter.shareSelected();
                } else if (itemId == R.id.action_transfer) {
                    presenter.sendSelectedToDevices();
                } else if (itemId == R.id.action_select_all) {
                    presenter.selectAll();
                } else {
                    onUnknownMenuItem(null, itemId);
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                presenter.finishSelection();
            }
        });
    }

    /**
     * Inflates menuResId, hides the items that do not fit this field, then routes the chosen item
     * to the matching presenter call for that single field. findItem returns null for items the
     * resource lacks, so each hide is guarded.
     */
    @Override
    public final void showPopupMenu(View v, DocumentField field, int menuResId) {
        final PopupMenu subMenu = new PopupMenu(activity, v);
        subMenu.inflate(menuResId);
        final Menu menu = subMenu.getMenu();
        // special check for uninstall.
        if (field.cannotUninstall()) {
            MenuItem item = menu.findItem(R.id.action_uninstall);
            if (item != null) {
                item.setVisible(false);
            }
        }
        MenuItem modifyMenu;
        // When type is 1, compress is hidden; for every other type, uncompress is hidden. Only
        // one of the two can show.
        if (field.type == 1) {
            modifyMenu = menu.findItem(R.id.action_compress);
        } else {
            modifyMenu = menu.findItem(R.id.action_uncompress);
        }
        if (modifyMenu != null) {
            modifyMenu.setVisible(false);
        }
        // Only one of bookmark and unbookmark stays visible. If ExplorerService is not registered,
        // the field counts as unbookmarked, so bookmark shows and unbookmark is hidden.
        MenuItem bookmarkMenu = menu.findItem(R.id.action_bookmark);
        if (bookmarkMenu != null) {
            ExplorerService service = SliceComponent.getDefault()
                    .getSlice(ExplorerService.class);
            boolean bookmark = service != null && service.isBookmarked(field);
            if (bookmark) {
                bookmarkMenu.setVisible(false);
            } else {
                // no need to show unbookmark menu.
                MenuItem unBookmarkMenu = menu.findItem(R.id.action_unbookmark);
                if (unBookmarkMenu != null) {
                    unBookmarkMenu.setVisible(false);
                }
            }
        }
        subMenu.setOnMenuItemClickListener((MenuItem item) -> {
            final int itemId = item.getItemId();
            if (itemId == R.id.action_info) {
                presenter.viewDetails(field);
            } else if (itemId == R.id.action_delete) {
                presenter.deleteFile(field);
            } else if (itemId == R.id.action_share) {
                presenter.shareFile(field);
            } else if (itemId == R.id.action_transfer) {
                presenter.sendToDevice(field);
            } else if (itemId == R.id.action_rename) {
                presenter.rename(field);
            } else if (itemId == R.id.action_copy) {
                presenter.copyFile(field);
            } else if (itemId == R.id.action_cut) {
                presenter.moveFile(field);
            } else if (itemId == R.id.action_bookmark) {
                presenter.addBookmark(field);
            } else if (itemId == R.id.action_unbookmark) {
                presenter.removeBookmark(field);
            } else if (itemId == R.id.action_compress) {
                presenter.compressFile(field);
            } else if (itemId == R.id.action_uncompress) {
                presenter.extract(field);
            } else {
                onUnknownMenuItem(field, itemId);
            }
            return true;
        });
        // Anchors the menu above the tapped view, centred horizontally.
        subMenu.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        subMenu.show();
    }

    @Override
    public final void setPresenter(FileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when the fragment has no activity or no view holds focus, since the window
     * token is taken from the focused view.
     */
    @Override
    public final void hideSoftInput() {
        final View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * recyclerView and trailNodeView are looked up only if still null, so a subclass may assign
     * them before calling super. The sheet part is skipped entirely when actionProvider is
     * missing, leaving the sheet fields null.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycler_view);
        }
        if (trailNodeView == null) {
            trailNodeView = view.findViewById(R.id.explorerPathList);
        }
        View bottomSheetRoot = view.findViewById(R.id.actionProvider);
        if (bottomSheetRoot != null) {
            bottomSheet = BottomSheetBehavior.from(bottomSheetRoot);
            // The sheet starts collapsed so it is hidden until startTransaction expands it.
            bottomSheet.setState(STATE_COLLAPSED);
            titleView = bottomSheetRoot.findViewById(R.id.title);
            messageView = bottomSheetRoot.findViewById(R.id.message);
            actionButton = bottomSheetRoot.findViewById(R.id.action_paste);
            progressView = bottomSheetRoot.findViewById(R.id.action_progress);
            View closeButton = bottomSheetRoot.findViewById(R.id.actionClose);
            // The close control only collapses the sheet; the collapse callback then clears the
            // pending button action.
            closeButton.setOnClickListener((v) -> bottomSheet.setState(STATE_COLLAPSED));
            bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    // Collapsing removes the button listener, so a later expand without
                    // startTransaction leaves a button that does nothing.
                    if (i == STATE_COLLAPSED) {
                        progressView.setVisibility(View.INVISIBLE);
                        actionButton.setOnClickListener(null);
                        setBottomPadding(0);
                    } else if (i == STATE_EXPANDED) {
                        // The button is disabled while the presenter is inside an archive, since
                        // the job runs against the current trail node.
                        final boolean disabled = presenter.isInArchive();
                        actionButton.setEnabled(!disabled);
                        // The list gets a bottom padding equal to the sheet height, so a 240 px
                        // sheet gives 240 px padding and the last rows can scroll clear of it.
                        final int height = view.getHeight();
                        setBottomPadding(height);
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                }
            });
        }
    }

    /**
     * Changes only the bottom padding, keeping left, top and right, and skips the call when the
     * value is already equal. recyclerView must be bound before this is called.
     */
    public final void setBottomPadding(int height) {
        if (recyclerView.getPaddingBottom() != height) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(), height);
        }
    }

    /**
     * Asks the trail view to refresh its current node, so files created by compress, uncompress or
     * extract can show; without a trail view it does nothing.
     */
    private void refreshTrail() {
        final TrailNodeView trailNodeView = getTrailNodeView();
        if (trailNodeView == null) {
            return;
        }
        trailNodeView.notifyNodeChanged();
    }

    /**
     * Runs the transaction in the directory the trail view currently shows. Without a trail view
     * it returns silently and the button stays disabled in its working state. A view with no
     * current node throws instead.
     */
    private void attachTrailNode(FileTransaction transaction) {
        final TrailNodeView trailNodeView = getTrailNodeView();
        if (trailNodeView == null) {
            return;
        }
        TrailNode trailNode = trailNodeView.getTrailNode();
        if (trailNode == null) {
            throw new IllegalArgumentException("current trailNode is null.");
        }
        transaction.execute(trailNode);
    }

}
