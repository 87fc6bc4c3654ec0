/*
 * Concrete list fragment whose list comes from the fragment_medias layout and whose layout, sort
 * and search controls live in the activity's options menu. onCreate asks for that menu.
 * onCreateOptionsMenu inflates it, keeps the three items, styles the SearchView and routes its
 * open, close and submit events to the base class's search methods. It then calls
 * applyPendingLayout, so a mode that arrived before the menu existed is applied at that point.
 */
package com.file.explorer;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.drawables.builder.LayerDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.arch.utils.DisplayUtil;
import androidx.arch.utils.UnitUtils;

public class FileStoreListFragmentImpl extends FileStoreListFragment {
    /**
     * All three stay null until onCreateOptionsMenu, so getLayoutMenuItem returns null before it
     * and setViewType only stores the mode.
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
        // Only reached from applyPendingLayout, which runs after searchItem is assigned.
        searchItem.setVisible(false);
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medias, container, false);
        // The base class relies on recyclerView being assigned here.
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        return rootView;
    }

    @Override
    public StateLayoutManager createStateLayoutManager() {
        // States 1, 2 and 3 are bound to the loading, empty and error layouts; clicks on those
        // state views come back to this fragment.
        return StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .setOnStateViewClickListener(this)
                .build();
    }

    @Override
    public View wrapWithStateLayout(StateLayoutManager layoutManager, View recycler) {
        // Both target and intoParent are given the recycler itself, and the passed view is
        // returned unchanged.
        layoutManager.target(recyclerView);
        layoutManager.intoParent(recyclerView);
        return recycler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the menu items stay null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.explorer_media_store_menu, menu);

        layoutItem = menu.findItem(R.id.action_layout);
        searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        sortItem = menu.findItem(R.id.action_sort);

        // Lets the expanded search field take up to the full screen width.
        searchView.setMaxWidth(DisplayUtil.getScreenWidth());
        GradientDrawable searchEdit = ShapeDrawableBuilder.newBuilder()
                .strokeColor(Resource.getColor(R.color.divider_line_color))
                .strokeWidth(UnitUtils.dp2px(1.0F))
                .build();
        // The -2dp insets on left, top and right place those edges of the 1dp stroke 2dp outside
        // the frame, while the bottom inset of 0 keeps the bottom edge on the frame.
        int inset = -UnitUtils.dp2px(2.0F);
        LayerDrawable searchFrame = LayerDrawableBuilder.newBuilder()
                .addLayerDrawable(searchEdit, inset, inset, inset, 0)
                .build();
        searchView.findViewById(R.id.search_edit_frame).setBackground(searchFrame);
        searchView.setQueryHint(Resource.getString(R.string.app_explorer_search_hint));

        // Closing restores the layout and sort items; returning false leaves SearchView's default
        // close behaviour in place.
        searchView.setOnCloseListener(() -> {
            layoutItem.setVisible(true);
            sortItem.setVisible(true);
            onSearchClosed();
            return false;
        });
        // While search is open, the layout and sort items are hidden.
        searchView.setOnSearchClickListener((View v) -> {
            layoutItem.setVisible(false);
            sortItem.setVisible(false);
            onSearchOpened();
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false on each keystroke means no search runs while typing; only a
                // submit triggers one.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearch(query);
                return true;
            }
        });

        // Runs last so that layoutItem and searchItem are assigned before applyPendingLayout uses
        // them.
        applyPendingLayout();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_layout) {
            toggleLayoutMode();
        } else if (itemId == R.id.action_sort) {
            showSortDialog();
        }
        // Every item is reported as handled, including ones that match neither branch.
        return true;
    }

}
