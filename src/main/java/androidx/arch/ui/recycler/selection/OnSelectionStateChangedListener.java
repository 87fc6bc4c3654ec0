/*
 * Callback for a selection row whose state moved from one SelectionState to another.
 */
package androidx.arch.ui.recycler.selection;

/**
 * 选中状态改变的监听器
 */
public interface OnSelectionStateChangedListener {
    void onSelectionStateChanged(SelectionViewHolder holder,
                                 SelectionState oldState,
                                 SelectionState newState);
}
