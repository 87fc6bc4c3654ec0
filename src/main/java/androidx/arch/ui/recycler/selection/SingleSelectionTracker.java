/*
 * Tracks at most one selected entry of a RecyclerView's data set by holding a reference to it, and
 * finds its position on demand through mDataSet.getItemIndex. Most reads recheck that the entry is
 * still in the data set and drop the reference when it is not, so queries can change state without
 * notifying observers. Selecting or deselecting refreshes the rows at the old and new positions
 * through refreshItemState, then calls dispatchObservers. Setters that take several indices or
 * items keep only the last one.
 */
package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.edit.EditModeViewHolder;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SingleSelectionTracker<T extends SelectionEntry<K>, K> extends BasicSelectionTracker<T, K> {

    /**
     * Only the entry is stored, never its position, so each lookup recomputes the index;
     * isSelected and selectItem(T) compare it by identity.
     */
    public T mSelectedEntry;

    public SingleSelectionTracker(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void selectAll() {
        // Only a single entry can be held, so selecting every row is rejected.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearSelections() {
        // The old entry is kept so its row can be redrawn after observers see the cleared state;
        // no redraw happens when selection is disabled or the entry has left the data set.
        T tmpEntry = mSelectedEntry;
        mSelectedEntry = null;
        dispatchObservers();
        if (isSelectionDisable())
            return;

        if (tmpEntry != null) {
            int index = mDataSet.getItemIndex(tmpEntry);
            if (index >= 0) {
                refreshItemState(index);
            }
        }
    }

    @Override
    public T firstSelectionItem() {
        // With a single selection, the first and last selected item are the same.
        return lastSelectionItem();
    }

    @Override
    public int firstSelectionIndex() {
        return lastSelectionIndex();
    }

    @Override
    public List<Integer> getSelectedIndices() {
        if (mSelectedEntry != null) {
            int selectedIndex = mDataSet.getItemIndex(mSelectedEntry);
            if (selectedIndex < 0) {
                mSelectedEntry = null;
                return Collections.emptyList();
            }
            return Collections.singletonList(selectedIndex);
        }
        return Collections.emptyList();
    }

    @Override
    public List<T> getSelectedItems() {
        if (mSelectedEntry != null && mDataSet.getItemIndex(mSelectedEntry) >= 0)
            return Collections.singletonList(mSelectedEntry);

        // Reached both when nothing is selected and when the entry is gone from the data set;
        // clearing here keeps later queries consistent.
        mSelectedEntry = null;
        return Collections.emptyList();
    }

    @Override
    public int getSelectionKeySize() {
        if (mSelectedEntry != null && mDataSet.getItemIndex(mSelectedEntry) >= 0) {
            return 1;
        }
        mSelectedEntry = null;
        return 0;
    }

    @Override
    public Set<K> getSelectionKeys() {
        if (mSelectedEntry != null && mDataSet.getItemIndex(mSelectedEntry) >= 0)
            return Collections.singleton(mSelectedEntry.getEntryKey());

        mSelectedEntry = null;
        return Collections.emptySet();
    }

    @Override
    public int lastSelectionIndex() {
        if (mSelectedEntry != null) {
            int selectedIndex = mDataSet.getItemIndex(mSelectedEntry);
            if (selectedIndex < 0) {
                mSelectedEntry = null;
                return -1;
            }
            return selectedIndex;
        }
        return -1;
    }

    @Override
    public T lastSelectionItem() {
        if (mSelectedEntry != null) {
            if (mDataSet.getItemIndex(mSelectedEntry) < 0) {
                mSelectedEntry = null;
                return null;
            }
            return mSelectedEntry;
        }
        return null;
    }

    @Override
    public boolean isSelected(T entry) {
        if (mSelectedEntry == null) {
            return false;
        }
        if (entry == null) {
            return false;
        }
        // Identity, not equals: an equal but distinct object reports false.
        return entry == mSelectedEntry;
    }

    @Override
    public void onAttach(EditModeViewHolder holder, int position) {

    }

    @Override
    public void onDetach(@NonNull View view) {

    }

    @Override
    public void selectItem(int index) {
        checkSelectionEnable();
        if (index < 0 || index >= mDataSet.getDataSize()) {
            throw new IndexOutOfBoundsException("Index = " + index + ",but size = " + mDataSet.getDataSize());
        }
        // Example: with the entry at row 3, selecting 3 returns early with no refresh or dispatch;
        // selecting 5 stores item 5, refreshes rows 3 and 5, then notifies. A missing or stale
        // entry gives -1, so only the new row is refreshed.
        int selectedIndex = mSelectedEntry == null ? -1 : mDataSet.getItemIndex(mSelectedEntry);
        if (selectedIndex == index) {
            return;
        }
        mSelectedEntry = mDataSet.getItem(index);
        if (selectedIndex >= 0) {
            refreshItemState(selectedIndex);
        }
        if (mSelectedEntry != null) {
            refreshItemState(index);
        }
        dispatchObservers();
    }

    @Override
    public void selectItem(T item) {
        checkSelectionEnable();
        // Reselecting the same object is a no-op before any lookup, so it never throws.
        if (mSelectedEntry == item) {
            return;
        }
        //can view not in data set.
        int index = mDataSet.getItemIndex(item);

        // An item absent from the data set gets a negative index and throws.
        if (index < 0 || index >= mDataSet.getDataSize()) {
            throw new IndexOutOfBoundsException("Index = " + index + ",but size = " + mDataSet.getDataSize());
        }
        //old
        T oldItem = mSelectedEntry;

        //new
        mSelectedEntry = mDataSet.getItem(index);

        if(oldItem != null){
            // The old position is recomputed here; the refresh is skipped if the old item has left
            // the data set.
            int oldIndex = mDataSet.getItemIndex(oldItem);
            if(oldIndex >= 0){
                refreshItemState(oldIndex);
            }
        }
        if (mSelectedEntry != null) {
            refreshItemState(index);
        }
        dispatchObservers();
    }

    @Override
    public void deSelectItem(int index) {
        checkSelectionEnable();
        if (index < 0 || index >= mDataSet.getDataSize()) {
            throw new IndexOutOfBoundsException("Index = " + index + ",but size = " + mDataSet.getDataSize());
        }
        // Delegates so that the identity check decides; deselecting a row that is not selected
        // does nothing.
        deSelectItem(mDataSet.getItem(index));
    }

    @Override
    public void deSelectItem(T item) {
        checkSelectionEnable();
        if (item == null)
            return;

        if (item != mSelectedEntry) {
            return;
        }

        mSelectedEntry = null;
        int index = mDataSet.getItemIndex(item);
        refreshItemState(index);
        dispatchObservers();
    }

    @Override
    public void setSelectedIndices(int... indices) {
        checkSelectionEnable();
        final int shouldIndex = indices == null ? 0 : indices.length;
        if (shouldIndex == 0) {
            clearSelections();
        } else {
            // Example: indices {2, 7, 4} select only row 4; null or empty input clears the
            // selection.
            selectItem(indices[shouldIndex - 1]);
        }
    }

    @Override
    public void setSelectedItems(List<T> items) {
        checkSelectionEnable();
        final int shouldIndex = items == null ? 0 : items.size();
        if (shouldIndex == 0) {
            clearSelections();
        } else {
            // As with indices, only the last item of the list is selected.
            selectItem(items.get(shouldIndex - 1));
        }
    }

}
