/*
 * Mirrors a list row's selection state onto the row's activated flag, which the selector
 * background from AppsStoreModel draws as a highlight; any state other than SELECTED, NONE
 * included, clears it.
 */
package com.file.explorer.presenter;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public class AppsListViewHolder extends SelectionViewHolder {
    private final AppsStoreModel owner;

    public AppsListViewHolder(AppsStoreModel owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    @Override
    public void onSelectionStateChanged(SelectionState oldSelectionState,
                                           SelectionState newSelectionState) {
        if (newSelectionState == SelectionState.NONE) {
            itemView.setActivated(false);
            return;
        }
        itemView.setActivated(newSelectionState == SelectionState.SELECTED);
    }
}
