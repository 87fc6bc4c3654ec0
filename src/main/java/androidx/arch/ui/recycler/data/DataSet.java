/*
 * Holds the list behind a RecyclerView adapter, applies inserts, removals and replacements to it,
 * and reports each edit to a ListUpdateCallback as position ranges. Reads go through
 * mReadOnlyList, which is an unmodifiable view of mList or, after setFilter, a filtered copy.
 * mList stays null until the first write or submitted list. submitList and setNewList replace the
 * whole list, and submitList hands the old-versus-new comparison to the subclass's refreshData,
 * while subclasses supply payloads for changed items through getPayloads.
 */
package androidx.arch.ui.recycler.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.filter.DataSetFilter;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T> {

    public final ListUpdateCallback mUpdateCallback;
    /**
     * Never null: empty while mList is null, otherwise a view over mList or a filtered copy of it.
     */
    @NonNull
    public List<T> mReadOnlyList = Collections.emptyList();
    /**
     * Set only through setAdapter; while it is null, isDetected returns true and whole-list swaps
     * and setFilter send no notifications, though single edits still reach mUpdateCallback.
     */
    public RecyclerView.Adapter<?> mAdapter;
    @Nullable
    public List<T> mList;

    public DataSet(ListUpdateCallback updateCallback) {
        mUpdateCallback = updateCallback;
    }

    /**
     * Creates the backing list lazily and points the read view at it, so edits made afterwards
     * show through mReadOnlyList.
     */
    private void ensureListData() {
        if (mList == null) {
            mList = new ArrayList<>();
            mReadOnlyList = Collections.unmodifiableList(mList);
        }
    }

    public final void addData(int position, List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        ensureListData();
        mList.addAll(position, data);
        mUpdateCallback.onInserted(position, data.size());
    }

    public final void addData(List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        ensureListData();
        mList.addAll(data);
        // Example: with 3 items, adding 2 makes the size 5, so the inserted range starts at 5 - 2
        // = 3 with a count of 2.
        int positionStart = mList.size() - data.size();
        mUpdateCallback.onInserted(positionStart, data.size());
    }

    public final void addItem(int position, T data) {
        ensureListData();
        mList.add(position, data);
        mUpdateCallback.onInserted(position, 1);
    }

    public final void addItem(T data) {
        ensureListData();
        int positionStart = mList.size();
        mList.add(data);
        mUpdateCallback.onInserted(positionStart, 1);
    }

    public final T first() {
        if (mReadOnlyList.size() <= 0) {
            return null;
        }
        return mReadOnlyList.get(0);
    }

    @NonNull
    public final List<T> getDataSet() {
        return mReadOnlyList;
    }

    public final int getDataSize() {
        return mReadOnlyList.size();
    }

    public final T getItem(int position) {
        return mReadOnlyList.get(position);
    }

    public final int getItemIndex(T item) {
        return mReadOnlyList.indexOf(item);
    }

    public abstract Object getPayloads(T oldItem, T newItem);

    public final boolean isDetected() {
        return mAdapter == null;
    }

    public final T last() {
        int size = mReadOnlyList.size();
        if (size <= 0) {
            return null;
        }
        return mReadOnlyList.get(size - 1);
    }

    public final void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public abstract void refreshData(@NonNull List<T> oldList, @NonNull List<T> newList,
                                     boolean useDiffCallback, boolean detectMoves);

    public final void remove(int position) {
        if (mList == null) {
            return;
        }
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.remove(position);
        mUpdateCallback.onRemoved(position, 1);
    }

    public final void remove(int position, int itemCount) {
        if (mList == null) {
            return;
        }
        int listSize = mList.size();
        if (position < 0 || position >= listSize) {
            return;
        }
        // Example: with size 5, position 3 and itemCount 10, end is min(5, 13) = 5, so items 3 and
        // 4 are cleared and onRemoved(3, 2) is sent; a negative itemCount makes end fall below
        // position and nothing happens.
        int end = Math.min(listSize, position + itemCount);
        if (end < position) {
            return;
        }
        List<T> sub = mList.subList(position, end);
        sub.clear();
        mUpdateCallback.onRemoved(position, end - position);
    }

    public final void remove(T item) {
        // An item that is not found gives -1, which the range check ignores.
        remove(mList != null ? mList.indexOf(item) : -1);
    }

    public final void setAdapter(RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
    }

    public final void setData(int position, @NonNull List<? extends T> indexes) {
        setData(position, indexes, false);
    }

    /**
     * Overwrites slots from position onward with entries taken off the front of indexes, which
     * must therefore be mutable and is emptied by the call; entries past the current end are
     * appended. Example: with size 5, position 3 and four new items, insert is 7 and updateEnd is
     * 5, so slots 3 and 4 are replaced and the remaining two are appended at 5 and 6.
     */
    public final void setData(int position, @NonNull List<? extends T> indexes, boolean usePayloads) {
        if (mList == null) {
            throw new IllegalArgumentException("Position:" + position + " ,but List data is empty.");
        }
        int listSize = mList.size();
        if (position < 0 || position >= listSize) {
            throw new IllegalArgumentException("Position:" + position + " ,but List size: " + listSize);
        }

        int insert = position + indexes.size();
        int updateEnd = Math.min(listSize, insert);
        int updateSize = updateEnd - position;
        if (usePayloads) {
            for (int i = position; i < updateEnd; i++) {
                T oldItem = mList.get(i);
                T newItem = indexes.remove(0);
                // With payloads, a slot that already holds the same reference is skipped and not
                // reported, and each changed slot gets its own onChanged with its payload.
                if (oldItem != newItem) {
                    Object payloads = getPayloads(oldItem, newItem);
                    mList.set(i, newItem);
                    mUpdateCallback.onChanged(i, 1, payloads);
                }
            }
        } else {
            for (int i = position; i < updateEnd; i++) {
                mList.set(i, indexes.remove(0));
            }
            // Without payloads, one onChanged covers the whole overwritten range, even slots whose
            // reference did not change.
            mUpdateCallback.onChanged(position, updateSize, null);
        }
        if (insert > updateEnd) {
            addData(indexes);
        }
    }

    /**
     * A null filter restores the plain view, and items for which filter returns true are kept. The
     * filtered view is a copy taken now, so later edits through the add, remove and set methods
     * change mList but not what getItem and getDataSize return until setFilter or a new list is
     * applied. Positions given to remove and setItem index mList, not the filtered view.
     */
    public final void setFilter(DataSetFilter<T> filter) {
        if (filter == null) {
            if (mList == null) {
                mReadOnlyList = Collections.emptyList();
            } else {
                mReadOnlyList = Collections.unmodifiableList(mList);
            }
        } else {
            if (mList == null) {
                mReadOnlyList = Collections.emptyList();
            } else {
                List<T> filterList = new ArrayList<>();
                for (T item : mList) {
                    if (!filter.filter(item)) {
                        continue;
                    }
                    filterList.add(item);
                }
                mReadOnlyList = Collections.unmodifiableList(filterList);
            }
        }
        if (isDetected()) {
            return;
        }
        notifyDataSetChanged();
    }

    public final void setItem(int position, T item) {
        setItem(position, item, false);
    }

    public final void setItem(int position, T item, boolean usePayloads) {
        if (mList == null) {
            throw new IllegalArgumentException("Position:" + position + " ,but List data is empty.");
        }
        int listSize = mList.size();
        if (position < 0 || position >= listSize) {
            throw new IllegalArgumentException("Position:" + position + " ,but List size: " + listSize);
        }
        T oldItem = mList.get(position);
        // The same reference means no change, so nothing is reported.
        if (oldItem == item) {
            return;
        }
        Object payloads = null;
        if (usePayloads) {
            payloads = getPayloads(oldItem, item);
        }
        mList.set(position, item);
        mUpdateCallback.onChanged(position, 1, payloads);
    }

    /**
     * Adopts newList itself as the backing list, so later edits here write into the caller's list;
     * no update is reported.
     */
    public final void setNewList(List<T> newList) {
        if (newList == null) {
            mList = null;
            mReadOnlyList = Collections.emptyList();
        } else {
            mList = newList;
            mReadOnlyList = Collections.unmodifiableList(newList);
        }
    }

    /**
     * The same reference as the current list means there is nothing to do. Null clears the list
     * and reports removal of as many items as the read view held, and a first list reports a full
     * insert. Otherwise the subclass compares old and new lists in refreshData. With no adapter
     * set, the first two cases still change the list but report nothing.
     */
    public final void submitList(@Nullable List<T> newList, boolean useDiffCallback, final boolean detectMoves) {
        if (newList == mList) {
            return;
        }
        if (newList == null) {
            final int count = mReadOnlyList.size();
            mList = null;
            mReadOnlyList = Collections.emptyList();
            if (isDetected()) {
                return;
            }
            mUpdateCallback.onRemoved(0, count);
            return;
        }
        if (mList == null) {
            mList = newList;
            mReadOnlyList = Collections.unmodifiableList(newList);
            if (isDetected()) {
                return;
            }
            mUpdateCallback.onInserted(0, mList.size());
            return;
        }

        final List<T> oldList = mList;
        refreshData(oldList, newList, useDiffCallback, detectMoves);
    }
}
