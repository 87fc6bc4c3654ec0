/*
 * Runs the home screen: an animated storage gauge, a three-column category grid, a horizontal
 * bookmark list and a horizontal recent-documents list. onViewCreated finds the views, builds each
 * list and asks the presenter for its adapter; the bookmark and recent lists also get state
 * managers for their loading, empty and no-permission views. The presenter starts only in
 * onActivityCreated, after those fields are set, and then pushes data back through the show*
 * methods. Clicks and routing requests go the other way: the fragment logs events, calls the
 * presenter, or opens a screen or file. The presenter is released in onDestroy.
 */
package com.file.explorer.manager.space.clean.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.router.service.Router;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;
import androidx.arch.utils.attr.AttrUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.Bookmark;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.view.ArchIndicator;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.presenter.Home;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import storage.core.app.prefs.provider.PrefsProvider;
import shared.core.base.support.launch.FileOpener;
import app.home.presenters.HomePresenterFactory;

import java.util.List;

public final class HomeFragment extends BasicRxFragment implements Home.UI {

    /**
     * Created when the fragment is constructed, with this fragment as its UI, so it exists before
     * any lifecycle callback runs.
     */
    public final Home.Presenter presenter = HomePresenterFactory.createHomePresenter(this);
    /**
     * The view fields are null until onViewCreated assigns them, so show* calls must not arrive
     * before that.
     */
    public ArchIndicator storageIndicator;
    public TextView storageText;
    public StateLayoutManager recentState;
    public RecyclerAdapter<DocumentField> recentAdapter;
    public StateLayoutManager bookmarkState;
    public RecyclerAdapter<Category> categoryAdapter;
    public RecyclerAdapter<Bookmark> bookmarkAdapter;
    public FrameLayout bookmarkLayout;
    public View recentTitle;
    public View recentLayout;

    public HomeFragment() {
        super();
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    @Override
    public void showRecentDocuments(@NonNull List<DocumentField> documents) {
        recentAdapter.submitData(documents);
        if (documents.isEmpty()) {
            recentState.showEmpty(true);
        } else {
            recentState.showContent(false);
        }
    }

    @Override
    public void showRecentLoading() {
        recentState.showLoading(false);
    }

    @Override
    public void showStorageUsage(long usedSize, long totalSize) {
        String usedSizeStr = FileUtil.formatFileSize(usedSize);
        String totalSizeStr = FileUtil.formatFileSize(totalSize);
        storageText.setText(String.format("%s/%s", usedSizeStr, totalSizeStr));
        // Multiplying by 1f makes the division floating point, so a partial ratio is not truncated
        // to 0; for example 30 used of 120 total gives 0.25 * 100 = 25.
        int target = (int) (usedSize * 1f / totalSize * 100);
        int lastProgress = storageIndicator.getProgress();
        // A negative current progress is clamped to 0 so that the animation starts from a valid
        // value.
        lastProgress = lastProgress < 0 ? 0 : lastProgress;
        // The gauge animates over 800 ms from its current value to the new percentage, and each
        // animated frame is written back through the update listener.
        ValueAnimator animator = ObjectAnimator.ofInt(lastProgress, target).setDuration(800);
        animator.addUpdateListener(animation ->
                storageIndicator.setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void showPermissionTip() {
        // State 5 is the no-permission layout bound to the recent list in onViewCreated.
        recentState.showState(5, false);
    }

    @Override
    public void showCategories(@NonNull List<Category> categories) {
        categoryAdapter.submitData(categories);
    }

    @Override
    public void showBookmarks() {
        bookmarkLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyBookmarks() {
        bookmarkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBookmarkList(@NonNull List<Bookmark> bookmarks) {
        // The list is submitted before the state is chosen, so the adapter holds the data whether
        // the empty view or the content shows.
        bookmarkAdapter.submitData(bookmarks);
        if (bookmarks.isEmpty()) {
            bookmarkState.showEmpty(true);
        } else {
            bookmarkState.showContent(false);
        }
    }

    @Override
    public void showBookmarksLoading() {
        bookmarkState.showLoading(false);
    }

    @Override
    public Object getTarget() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cleanup button logs two analytics events and then lets the presenter open the
        // cleanup flow.
        view.findViewById(R.id.cleanAction).setOnClickListener(v -> {
            StatisUtils.logEventWithParam(context, "clean_click", "from", "home_cleanup");
            StatisUtils.logEvent(context, "main_page_click_clean");
            presenter.openCleanup();
        });

        storageText = view.findViewById(R.id.internal_data);
        recentTitle = view.findViewById(R.id.recentTitle);
        recentLayout = view.findViewById(R.id.recentLayout);
        storageIndicator = view.findViewById(R.id.indicator);
        bookmarkLayout = view.findViewById(R.id.bookMarkLayout);
        view.findViewById(R.id.internalCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisUtils.logEvent(context, "main_page_click_storage");
                presenter.openExplorer();
            }
        });

        //Categories
        RecyclerView categoryList = view.findViewById(R.id.categoryList);
        // 20 dp is used below as both the header and the footer space of the category grid.
        int padding = UnitUtils.dp2px(20);
        // The grid is drawn on a white background with 8 dp rounded corners.
        categoryList.setBackground(ShapeDrawableBuilder.newBuilder()
                .solidColor(Color.WHITE)
                .radius(UnitUtils.dp2px(8))
                .shapeType(0)
                .build());
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(activity, 3);
        categoryLayoutManager.setOrientation(RecyclerView.VERTICAL);
        categoryList.setLayoutManager(categoryLayoutManager);
        // The decoration puts 16 dp between items, with the 20 dp padding before the first and
        // after the last.
        categoryList.addItemDecoration(new LinearDecoration.Builder()
                .header(0, padding)
                .size(UnitUtils.dp2px(16))
                .footer(0, padding)
                .build());
        // The adapter is stored in the field that showCategories later fills.
        categoryList.setAdapter(categoryAdapter = presenter.createCategoryAdapter());

        //Bookmarks
        RecyclerView bookMark = view.findViewById(R.id.recycler_book_marks);
        LinearLayoutManager bookmarkLayoutManager = new LinearLayoutManager(activity);
        bookmarkLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bookMark.setLayoutManager(bookmarkLayoutManager);
        // The edit-mode tracker is bound to the bookmark list and handed to the presenter, which
        // builds the adapter around it.
        EditModeTracker tracker = new EditModeTracker(bookMark);
        bookMark.setAdapter(bookmarkAdapter = presenter.createBookmarkAdapter(tracker));
        // In the bookmark state manager, state 2 is the bookmark empty layout and state 1 is the
        // shared loading layout. It is attached to the bookmark list.
        bookmarkState = StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.home_bookmark_empty_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .build()
                .attach(bookMark);

        //Recents
        RecyclerView recentView = view.findViewById(R.id.recycler_view_recent_media);
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(activity);
        recentLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recentView.setLayoutManager(recentLayoutManager);
        recentView.addItemDecoration(new LinearDecoration.Builder(RecyclerView.HORIZONTAL)
                .size(UnitUtils.dp2px(8)).build());
        recentView.setAdapter(recentAdapter = presenter.createRecentAdapter());
        // The recent list has three states: 2 for empty, 1 for loading and 5 for no permission.
        // Taps on grantBtn in state 5 are sent to this fragment's onClick.
        recentState = StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .bindState(5, R.layout.no_permission_layout)
                .setTargetStateId(5, R.id.grantBtn)
                .setOnStateViewClickListener(this)
                .build().intoParent(recentView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting the presenter here, after onViewCreated, means the adapters and state managers
        // it drives already exist.
        presenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setting is read again on every resume, defaulting to true, so a change made on
        // another screen applies when the user comes back.
        setRecentVisible(PrefsProvider.get("app").getBoolean("showRecentMedias", true));
    }

    private void setRecentVisible(boolean visible) {
        // The title's visibility stands for both views: if it already matches, nothing changes.
        if ((recentTitle.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        recentTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        recentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final StateLayoutManager createStateLayoutManager() {
        return null;
    }

    @Override
    public void onClick(int state, View widget) {
        // state 5 is the "no permission" state bound above
        if (state == 5) {
            presenter.requestStoragePermission(false);
        }
    }

    @Override
    public void openCategory(Category category) {
        Router.link("/file_store")
                .with("category", category)
                .go(this);
    }

    @Override
    public void openBookmark(Bookmark bookmark) {
        // A null result is taken to mean the bookmarked file is gone, so the user is offered
        // deletion instead of a file that cannot be opened.
        DocumentField document = bookmark.toDocumentField();
        if (document == null) {
            confirmDeleteBookmark(bookmark);
            return;
        }
        FileOpener.open(activity, document);
    }

    private void confirmDeleteBookmark(Bookmark bookmark) {
        // Confirming deletes the bookmark and passes false as the second argument. Cancel just
        // closes the dialog.
        new MaterialAlertDialogBuilder(activity, R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_title_file_lost)
                .setMessage(R.string.app_message_lost_file_delete)
                .setPositiveButton(R.string.app_explorer_action_delete, (dialog, which) ->
                        presenter.deleteBookmark(bookmark, false))
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }

    @Override
    public void confirmBookmarkDelete(Bookmark bookmark) {
        // The checkbox is wrapped in a themed context so that it gets the DeleteCheckBox style.
        // When the user confirms, its checked state becomes the second argument of deleteBookmark.
        CheckBox checkBox = new CheckBox(new ContextThemeWrapper(activity, R.style.DeleteCheckBox));
        checkBox.setText(R.string.app_don_not_ask_againt);
        checkBox.setTextColor(Color.parseColor("#99000000"));

        int padding = AttrUtils.getAttrDimen(activity, R.attr.dialogPreferredPadding);
        FrameLayout frameLayout = new FrameLayout(activity);
        // The horizontal padding follows the theme's dialogPreferredPadding, with 7 dp less on the
        // left. There is 12 dp on top and none at the bottom.
        frameLayout.setPadding(padding - UnitUtils.dp2px(7), UnitUtils.dp2px(12), padding, 0);
        frameLayout.addView(checkBox);
        // setCancelable(false) stops a back press or outside tap from closing the dialog, so only
        // the two buttons close it.
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity,
                R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_delete_bookmark_title)
                .setView(frameLayout)
                .setCancelable(false)
                .setPositiveButton(R.string.app_explorer_action_delete, (dialog1, which) ->
                        presenter.deleteBookmark(bookmark, checkBox.isChecked()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // Dialog buttons exist only after show(), so their colors are set after that call and not
        // on the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFFFB463C);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF3D98FA);
    }

    @Override
    public void openDocument(DocumentField document) {
        FileOpener.open(activity, document);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the superclass tears the fragment down.
        presenter.release();
        super.onDestroy();
    }
}
