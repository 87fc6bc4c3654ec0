/*
 * Shows selection on grid cells through the picture view's own selection flag instead of a
 * background.
 */
package com.file.explorer.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

import com.file.explorer.R;
import com.file.explorer.foundation.view.PictureView;

public class PictureItemHolder extends SelectionViewHolder {
  @NonNull private final BaseStoreModel owner;

  public PictureItemHolder(@NonNull BaseStoreModel owner, View itemView) {
    super(itemView);
    this.owner = owner;
  }

  @Override
  public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
    // The found view is null-checked in both branches, so a layout without itemIcon is skipped
    // without error; NONE clears the flag just like an unselected state.
    PictureView pictureView = getFinder().tryFind(R.id.itemIcon);
    if (newState == SelectionState.NONE) {
      if (pictureView != null) {
        pictureView.setSelection(false);
      }
    } else {
      if (pictureView != null) {
        pictureView.setSelection(newState == SelectionState.SELECTED);
      }
    }
  }
}
