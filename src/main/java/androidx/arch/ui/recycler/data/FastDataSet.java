/*
 * Holds a RecyclerView list whose replacement is diffed synchronously on the calling thread, then
 * swapped in and replayed to the update callback. Without an item callback, or when the caller
 * declines diffing, a new list replaces the old one with a full refresh. getPayloads asks the item
 * callback for a change payload, or gives null when none is set.
 */
package androidx.arch.ui.recycler.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 在调用线程同步比较list
 */
public final class FastDataSet<D> extends DataSet<D> {

    public final DiffUtil.ItemCallback<D> mDiffCallback;

    /**
     * Passing an adapter only wraps it as the update callback; setAdapter must still be called,
     * since refreshData sends nothing while no adapter is set.
     */
    public FastDataSet(RecyclerView.Adapter<?> adapter) {
        this(adapter, null);
    }

    public FastDataSet(RecyclerView.Adapter<?> adapter, @Nullable DiffUtil.ItemCallback<D> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), diffCallback);
    }

    public FastDataSet(ListUpdateCallback adapterCallback, @Nullable DiffUtil.ItemCallback<D> diffCallback) {
        super(adapterCallback);
        mDiffCallback = diffCallback;
    }

    @Override
    public Object getPayloads(D oldItem, D newItem) {
        if (mDiffCallback != null) {
            return mDiffCallback.getChangePayload(oldItem, newItem);
        }
        return null;
    }

    @Override
    public void refreshData(@NonNull List<D> oldList, @NonNull List<D> newList,
                            boolean useDiffCallback, boolean detectMoves) {
        if (!useDiffCallback || mDiffCallback == null) {
            setNewList(newList);
            if (isDetected()) {
                return;
            }
            notifyDataSetChanged();
            return;
        }

        // Sizes are read once before the diff, and items go to the item callback unchanged, nulls
        // included, with no null handling of their own.
        final int oldSize = oldList.size();
        final int newSize = newList == null ? 0 : newList.size();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldSize;
            }

            @Override
            public int getNewListSize() {
                return newSize;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                final D oldItem = oldList.get(oldItemPosition);
                final D newItem = newList.get(newItemPosition);
                return mDiffCallback.areContentsTheSame(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                final D oldItem = oldList.get(oldItemPosition);
                final D newItem = newList.get(newItemPosition);
                return mDiffCallback.areItemsTheSame(oldItem, newItem);
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                final D oldItem = oldList.get(oldItemPosition);
                final D newItem = newList.get(newItemPosition);
                return mDiffCallback.getChangePayload(oldItem, newItem);
            }
        }, detectMoves);

        // The list is swapped before dispatching so the adapter sees the new items when the change
        // events arrive.
        setNewList(newList);

        if (isDetected()) {
            return;
        }
        result.dispatchUpdatesTo(mUpdateCallback);
    }
}
