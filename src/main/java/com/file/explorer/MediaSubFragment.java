/*
 * List fragment opened by FileStoreListFragment.openCategory that builds its content in code
 * instead of inflating a layout: a white FrameLayout holding a RecyclerView with 4dp margins on
 * top, left and right, no bottom margin and no overscroll effect. Menu, state layouts and
 * presenter come from FileStoreListFragmentImpl.
 */
package com.file.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.RecyclerView;

public final class MediaSubFragment extends FileStoreListFragmentImpl {

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(activity);
        this.recyclerView = new RecyclerView(activity);
        // Given the same recycler_view id that the inflated layouts use.
        this.recyclerView.setId(R.id.recycler_view);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int dp2px = UnitUtils.dp2px(4f);
        params.topMargin = dp2px;
        params.rightMargin = dp2px;
        params.leftMargin = dp2px;
        recyclerView.setLayoutParams(params);
        rootView.addView(recyclerView);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rootView.setBackgroundColor(android.graphics.Color.WHITE);
        return rootView;
    }
}
