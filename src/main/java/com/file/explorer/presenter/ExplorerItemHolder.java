/*
 * Shows selection on explorer rows with a checkbox plus the activated background.
 */
package com.file.explorer.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.R;

public class ExplorerItemHolder extends SelectionViewHolder {
  @NonNull private final ExplorerModel owner;

  public ExplorerItemHolder(@NonNull ExplorerModel owner, View itemView) {
    super(itemView);
    this.owner = owner;
  }

  @Override
  public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
    ViewFinder viewFinder = getFinder();
    if (newState == SelectionState.NONE) {
      // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not shift
      // when selection mode toggles.
      viewFinder.visibility(R.id.checkbox, View.INVISIBLE);
      itemView.setActivated(false);
    } else {
      // The checkbox is made visible only on the change away from NONE; later changes between
      // selected states just update the check.
      if (oldState == SelectionState.NONE) {
        viewFinder.visibility(R.id.checkbox, View.VISIBLE);
      }
      boolean checked = (newState == SelectionState.SELECTED);
      viewFinder.checked(R.id.checkbox, checked);
      itemView.setActivated(checked);
    }
  }
}
