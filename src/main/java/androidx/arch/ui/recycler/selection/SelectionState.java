/*
 * Maps an integer edit state to an enum: 0 maps to NONE, the tracker's selected and unselected
 * constants map to their matching values, and any other number maps to null.
 */
package androidx.arch.ui.recycler.selection;

/**
 * 选中状态
 */
public enum SelectionState {
    NONE,
    SELECTED,
    UNSELECTED;

    public static SelectionState from(int selectionState) {
        if (selectionState == 0) {
            return NONE;
        } else if (selectionState == SelectionTracker.EDIT_STATE_SELECTED) {
            return SELECTED;
        } else if (selectionState == SelectionTracker.EDIT_STATE_UNSELECTED) {
            return UNSELECTED;
        }
        return null;
    }
}
