/*
 * One page of MediaListActivity's sibling pager. Unlike FileStoreListFragmentImpl, it takes its
 * layout, sort and search items from its own subToolbar in fragment_sibling rather than the
 * activity's options menu, so they are assigned during createContentView. The SearchView styling,
 * search listeners and state layouts match FileStoreListFragmentImpl. Toolbar item clicks arrive
 * through onMenuItemClick and become layout toggles or the sort dialog.
 */
package com.file.explorer;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.drawables.builder.LayerDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.arch.utils.DisplayUtil;
import androidx.arch.utils.UnitUtils;

public final class SiblingFragment extends FileStoreListFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Assigned in createContentView, so getLayoutMenuItem already returns a real item by the time
     * the presenter exists.
     */
    public MenuItem layoutItem;
    public MenuItem sortItem;
    public MenuItem searchItem;

    @Override
    public MenuItem getLayoutMenuItem() {
        return layoutItem;
    }

    @Override
    public void hideSearchItem() {
        searchItem.setVisible(false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sibling, container, false);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);

        Toolbar toolbar = rootView.findViewById(R.id.subToolbar);
        // Item clicks come to onMenuItemClick, because these items are not part of the activity's
        // options menu.
        toolbar.setOnMenuItemClickListener(this);
        Menu menu = toolbar.getMenu();
        // setCollapsible is a restricted API, which is what the SuppressLint annotation on this
        // method covers.
        toolbar.setCollapsible(false);

        layoutItem = menu.findItem(R.id.action_layout);
        searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        sortItem = menu.findItem(R.id.action_sort);

        searchView.setMaxWidth(DisplayUtil.getScreenWidth());
        GradientDrawable searchEdit = ShapeDrawableBuilder.newBuilder()
                .strokeColor(Resource.getColor(R.color.divider_line_color))
                .strokeWidth(UnitUtils.dp2px(1.0F))
                .build();
        // The -2dp insets move the left, top and right edges of the 1dp stroke outside the frame,
        // leaving the bottom edge on it.
        int inset = -UnitUtils.dp2px(2.0F);
        LayerDrawable searchFrame = LayerDrawableBuilder.newBuilder()
                .addLayerDrawable(searchEdit, inset, inset, inset, 0)
                .build();
        searchView.findViewById(R.id.search_edit_frame).setBackground(searchFrame);
        searchView.setQueryHint(Resource.getString(R.string.app_explorer_search_hint));

        // Returning false keeps SearchView's default close handling after the layout and sort
        // items reappear.
        searchView.setOnCloseListener(() -> {
            layoutItem.setVisible(true);
            sortItem.setVisible(true);
            onSearchClosed();
            return false;
        });
        searchView.setOnSearchClickListener((View v) -> {
            layoutItem.setVisible(false);
            sortItem.setVisible(false);
            onSearchOpened();
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // No search runs while typing; only a submitted query reaches the presenter.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearch(query);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public StateLayoutManager createStateLayoutManager() {
        return StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .setOnStateViewClickListener(this)
                .build();
    }

    @Override
    public View wrapWithStateLayout(StateLayoutManager layoutManager, View recycler) {
        layoutManager.target(recyclerView);
        layoutManager.intoParent(recyclerView);
        return recycler;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reports every item as handled, including ones that match neither branch.
        final int itemId = item.getItemId();
        if (itemId == R.id.action_layout) {
            toggleLayoutMode();
        } else if (itemId == R.id.action_sort) {
            showSortDialog();
        }
        return true;
    }
}
