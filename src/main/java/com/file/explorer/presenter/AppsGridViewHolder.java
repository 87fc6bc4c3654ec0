/*
 * Mirrors a grid cell's selection state onto its views: the item view's activated flag, which the
 * selector background built in AppsStoreModel turns into an outline, and the icon's selection mark
 * when the layout has one.
 */
package com.file.explorer.presenter;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.R;
import com.file.explorer.foundation.view.PictureView;

public class AppsGridViewHolder extends SelectionViewHolder {
    private final AppsStoreModel owner;

    public AppsGridViewHolder(AppsStoreModel owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    @Override
    public void onSelectionStateChanged(SelectionState oldSelectionState,
                                           SelectionState newSelectionState) {
        // tryFind can return null, so the icon is optional and each use of it is guarded.
        final PictureView iconThumb = getFinder().tryFind(
                R.id.itemIcon);
        if (newSelectionState == SelectionState.NONE) {
            if (iconThumb != null) {
                iconThumb.setSelection(false);
            }
            itemView.setActivated(false);
            return;
        }
        final boolean select = newSelectionState == SelectionState.SELECTED;
        if (iconThumb != null) {
            iconThumb.setSelection(select);
        }
        itemView.setActivated(select);
    }
}
