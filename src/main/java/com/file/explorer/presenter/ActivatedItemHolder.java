/*
 * Mirrors a list row's selection state in the row's activated flag, which drives the activated
 * color of the selector background that BaseStoreModel gives list rows.
 */
package com.file.explorer.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public class ActivatedItemHolder extends SelectionViewHolder {
  @NonNull private final BaseStoreModel owner;

  public ActivatedItemHolder(@NonNull BaseStoreModel owner, View itemView) {
    super(itemView);
    this.owner = owner;
  }

  @Override
  public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
    // NONE clears the flag as well, so only SELECTED rows stay activated.
    if (newState == SelectionState.NONE) {
      itemView.setActivated(false);
    } else {
      itemView.setActivated(newState == SelectionState.SELECTED);
    }
  }
}
