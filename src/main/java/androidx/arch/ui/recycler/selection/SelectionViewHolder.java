/*
 * Row holder that converts raw edit-state changes into selection callbacks. onEditStateChanged
 * maps both states through SelectionState.from. When each state is 0, 1 or 2, the subclass gets
 * onSelectionStateChanged with enum values; otherwise it gets onStateChanged with the raw
 * integers. All hooks do nothing by default.
 */
package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.arch.ui.recycler.edit.EditModeViewHolder;

/**
 * 选择视图持有者
 */
public class SelectionViewHolder extends EditModeViewHolder {

    public SelectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {
    }

    @Override
    public void onEditStateChanged(int oldState, int newState) {
        SelectionState from = SelectionState.from(oldState);
        SelectionState to = SelectionState.from(newState);
        if (from != null && to != null) {
            onSelectionStateChanged(from, to);
        } else {
            onStateChanged(oldState, newState);
        }
    }

    public void onSelectionStateChanged(SelectionState from, SelectionState to) {
    }

    public void onStateChanged(int oldState, int newState) {
    }
}
