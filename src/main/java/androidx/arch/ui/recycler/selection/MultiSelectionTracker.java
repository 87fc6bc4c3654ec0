/*
 * Multi-select tracker that keeps the selection as a set of entry keys rather than positions, so a
 * selection follows an item through data set changes as long as its key stays the same. Changes
 * take one of two paths. Single-item select and deselect update the key set and refresh any
 * attached row with that key. The bulk setters build a full key set and hand it to
 * refreshSelections, which refreshes only rows whose key changed. mAttachedPositions, filled by
 * onAttach and drained by onDetach, limits those refreshes to rows on screen. Most mutators first
 * call checkSelectionEnable, and changes are followed by dispatchObservers.
 */
package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.edit.EditModeViewHolder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class MultiSelectionTracker<T extends SelectionEntry<K>, K>
        extends BasicSelectionTracker<T, K> {

    /**
     * Keys of selected entries; it may hold keys no longer present in the data set, which the
     * index and item queries skip but getSelectionKeySize still counts.
     */
    @NonNull
    public final ArraySet<K> mSelectedItems = new ArraySet<>();
    /**
     * Layout positions of currently attached rows; stale ones beyond the data size are pruned
     * during refresh loops.
     */
    public final Set<Integer> mAttachedPositions = new HashSet<>();

    public MultiSelectionTracker(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * 更新数据集中部分元素的选择状态
     *
     * @param selections 新的选中状态集
     */
    private void refreshSelections(@NonNull Set<K> selections) {
        // Builds the symmetric difference of old and new keys. Example: old {a, b}, new {b, c}:
        // changedItems starts as {a, b, c}, retainAll leaves mSelectedItems as {b}, removing that
        // gives changed {a, c}, and then mSelectedItems becomes {b, c}.
        Set<K> changedItems = new HashSet<>(mSelectedItems);
        changedItems.addAll(selections);
        mSelectedItems.retainAll(selections);
        changedItems.removeAll(mSelectedItems);
        mSelectedItems.clear();
        mSelectedItems.addAll(selections);
        // No key changed, so neither rows nor observers are told anything.
        if (changedItems.isEmpty()) return;
        int dataSize = mDataSet.getDataSize();
        for (Iterator<Integer> iterator = mAttachedPositions.iterator(); iterator.hasNext(); ) {
            Integer position = iterator.next();
            // Positions can outlive shrinking data, so out-of-range ones are dropped instead of
            // read.
            if (position < 0 || position >= dataSize) {
                iterator.remove(); // 如果位置不存在则移除
                continue;
            } else if (changedItems.contains(mDataSet.getItem(position).getEntryKey())) {
                refreshItemState(position); // 更新变化的元素状态
            }
        }
        dispatchObservers(); // 该方法调用过，说明选中状态发生了改变
    }

    @Override
    public void clearSelections() {
        // With selection off, rows are not refreshed; the keys are cleared and observers are told
        // directly.
        if (isSelectionDisable()) {
            mSelectedItems.clear();
            dispatchObservers();
        } else {
            refreshSelections(Collections.emptySet());
        }
    }

    @Override
    public void deSelectItem(int index) {
        checkSelectionEnable();
        int dataSize = mDataSet.getDataSize();
        if (index >= 0 && index < dataSize) {
            deSelectItem(mDataSet.getItem(index));
            dispatchObservers();
        }
    }

    @Override
    public void deSelectItem(T item) {
        checkSelectionEnable();
        K key = item.getEntryKey();
        // If the key is already unselected, this returns without refreshing or notifying.
        if (!mSelectedItems.contains(key)) return;
        mSelectedItems.remove(key);
        int dataSize = mDataSet.getDataSize();
        for (Iterator<Integer> iterator = mAttachedPositions.iterator(); iterator.hasNext(); ) {
            Integer position = iterator.next();
            if (position < 0 || position >= dataSize) {
                iterator.remove(); // 如果位置不存在则移除
                continue;
            } else if (Objects.equals(mDataSet.getItem(position).getEntryKey(), key)) {
                refreshItemState(position);
            }
        }
        dispatchObservers();
    }

    @Override
    public int firstSelectionIndex() {
        List<T> dataSetList = mDataSet.getDataSet();
        // Queries walk the data set in order and test each item's key, so results follow current
        // data positions, not the order of selection.
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return -1;

        for (int i = 0, size = dataSetList.size(); i < size; i++) {
            if (isSelected(dataSetList.get(i))) return i;
        }

        return -1;
    }

    @Override
    public T firstSelectionItem() {
        List<T> dataSetList = mDataSet.getDataSet();
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return null;

        for (T item : dataSetList) {
            if (isSelected(item)) return item;
        }

        return null;
    }

    @Override
    public List<Integer> getSelectedIndices() {
        List<T> dataSetList = mDataSet.getDataSet();
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return Collections.emptyList();

        List<Integer> selections = new ArrayList<>();
        for (int i = 0, size = dataSetList.size(); i < size; i++) {
            if (isSelected(dataSetList.get(i))) selections.add(i);
        }

        return selections;
    }

    @Override
    public List<T> getSelectedItems() {
        List<T> dataSetList = mDataSet.getDataSet();
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return Collections.emptyList();

        List<T> selectItems = new ArrayList<>();
        for (T item : dataSetList) {
            if (isSelected(item)) selectItems.add(item);
        }

        return selectItems;
    }

    @Override
    public int getSelectionKeySize() {
        return mSelectedItems.size();
    }

    @Override
    public Set<K> getSelectionKeys() {
        // Read-only view of the live key set, so later selection changes show through it.
        return Collections.unmodifiableSet(mSelectedItems);
    }

    @Override
    public boolean isSelected(T item) {
        return mSelectedItems.contains(item.getEntryKey());
    }

    @Override
    public int lastSelectionIndex() {
        List<T> dataSetList = mDataSet.getDataSet();
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return -1;

        for (int i = dataSetList.size() - 1; i >= 0; i--) {
            if (isSelected(dataSetList.get(i))) return i;
        }

        return -1;
    }

    @Override
    public T lastSelectionItem() {
        List<T> dataSetList = mDataSet.getDataSet();
        if (mSelectedItems.isEmpty() || dataSetList.isEmpty()) return null;

        for (int i = dataSetList.size() - 1; i >= 0; i--) {
            T item = dataSetList.get(i);
            if (isSelected(item)) return item;
        }

        return null;
    }

    @Override
    public void onAttach(EditModeViewHolder holder, int position) {
        // NO_POSITION means the holder has no position yet, so nothing is recorded.
        if (position != RecyclerView.NO_POSITION) mAttachedPositions.add(position);
    }

    @Override
    public void onDetach(@NonNull View itemView) {
        // Assumes each child holder is a ViewTypeHolder; the position used is the layout position,
        // which matches what refreshItemState looks up.
        ViewTypeHolder holder = (ViewTypeHolder) mRecyclerView.getChildViewHolder(itemView);
        if (holder == null) return;
        final int position = holder.getLayoutPosition();
        if (position != RecyclerView.NO_POSITION) mAttachedPositions.remove(position);
    }

    @Override
    public void selectAll() {
        checkSelectionEnable();
        List<T> dataSetList = mDataSet.getDataSet();
        // An empty data set leaves the selection unchanged instead of clearing it.
        if (dataSetList.isEmpty()) return;

        Set<K> selectAll = new HashSet<>();
        for (T item : dataSetList) {
            selectAll.add(item.getEntryKey());
        }

        refreshSelections(selectAll);
    }

    @Override
    public void selectItem(int index) {
        checkSelectionEnable();
        int dataSize = mDataSet.getDataSize();
        if (index >= 0 && index < dataSize) {
            selectItem(mDataSet.getItem(index));
            dispatchObservers();
        }
    }

    @Override
    public void selectItem(T item) {
        checkSelectionEnable();
        K key = item.getEntryKey();
        if (mSelectedItems.contains(key)) return;
        mSelectedItems.add(key);
        int dataSize = mDataSet.getDataSize();
        for (Iterator<Integer> iterator = mAttachedPositions.iterator(); iterator.hasNext(); ) {
            Integer position = iterator.next();
            if (position < 0 || position >= dataSize) {
                iterator.remove(); // 如果位置不存在则移除
                continue;
            } else if (Objects.equals(mDataSet.getItem(position).getEntryKey(), key)) {
                refreshItemState(position);
            }
        }
        dispatchObservers();
    }

    @Override
    public void setSelectedIndices(int... indices) {
        checkSelectionEnable();
        Set<K> selectIndices = new HashSet<>();
        if (indices != null) {
            for (int index : indices) {
                // Every index must be valid for getItem, and duplicates collapse into one key. A
                // null array clears the selection.
                selectIndices.add(mDataSet.getItem(index).getEntryKey());
            }
        }
        refreshSelections(selectIndices);
    }

    @Override
    public void setSelectedItems(List<T> items) {
        checkSelectionEnable();
        Set<K> selectItems = new HashSet<>();
        // A null list, like an empty one, clears the selection through refreshSelections.
        if (items != null) {
            for (T item : items) {
                selectItems.add(item.getEntryKey());
            }
        }
        refreshSelections(selectItems);
    }
}
