/*
 * Builds a SelectionTracker for a RecyclerView from a SelectionMode: SINGLE gets a
 * single-selection tracker and every other mode gets a multi-selection one.
 */
package app.recycler.selection;

import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.arch.ui.recycler.selection.MultiSelectionTracker;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.arch.ui.recycler.selection.SingleSelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectionTrackers {

    public static <T extends SelectionEntry<K>, K> SelectionTracker<T, K> createTracker(RecyclerView recyclerView,
                                            Class<T> entryClass, SelectionMode selectionMode) {
        // A null selectionMode makes this enum switch throw NullPointerException.
        switch (selectionMode) {
            case SINGLE:
                return new SingleSelectionTracker<>(recyclerView);
            // Any mode that is not SINGLE falls through to here.
            default:
                return new MultiSelectionTracker<>(recyclerView);
        }
    }


}
