package androidx.arch.ui.recycler.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.data.FastDataSet;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.OnAdaptListener;
import androidx.arch.ui.recycler.listener.OnItemClickListener;
import androidx.arch.ui.recycler.listener.OnItemLongClickListener;
import androidx.arch.ui.recycler.mark.IdEntry;
import androidx.arch.ui.recycler.mark.LongIdEntry;
import androidx.arch.ui.recycler.mark.StableIdEntry;
import androidx.arch.ui.recycler.mark.StableIdLongEntry;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A abstract layer-adapter to provide necessary members.
 * Based on {@link DataSet} to maintain binding data.
 */
public abstract class DataSetAdapter<D> extends RecyclerView.Adapter<ViewTypeHolder> {
    /**
     * Created once in the constructor through createDataSet, which subclasses override; an
     * override runs before subclass fields are assigned.
     */
    public final DataSet<D> mData;
    /**
     * @see RecyclerView.Adapter#onAttachedToRecyclerView(RecyclerView)
     */
    public RecyclerView mRecyclerView;
    /**
     * An observer to notify outer listening
     * when adapter attached to or detached from RecyclerView object.
     */
    public OnAdaptListener mOnAdapterListener;

    /**
     * @see OnItemClickListener#onItemClicked(RecyclerView.Adapter, RecyclerView.ViewHolder, int)
     */
    public OnItemClickListener mOnItemClickListener;

    /**
     * @see OnItemLongClickListener#onItemLongClicked(RecyclerView.Adapter, RecyclerView.ViewHolder, int)
     */
    public OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Create an adapter with no item diff-call-back.
     */
    public DataSetAdapter() {
        this(null);
    }

    /**
     * Create an adapter with the given item diff-call-back.
     *
     * @param callback The item diff-call-back, may be null.
     */
    public DataSetAdapter(DiffUtil.ItemCallback<D> callback) {
        this.mData = createDataSet(callback);
    }

    @NonNull
    public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
        return new FastDataSet<>(this, callback);
    }

    public abstract boolean isEnableLoadMore();

    /**
     * Update the specific item of list with new data.
     *
     * @param index The specific index.
     * @param item  The instance of data.
     */
    public final void setItem(int index, D item) {
        this.mData.setItem(index, item);
    }

    /**
     * Update the specific item of list with new data.
     *
     * @param index         The specific index.
     * @param item          The instance of data.
     * @param keepScrolling If you want to keep the scrolling.
     */
    public final void setItem(int index, D item, boolean keepScrolling) {
        this.mData.setItem(index, item, keepScrolling);
    }

    /**
     * Overriding list with new list.
     * You will use this method with keep scrolling.
     *
     * @param list The new list.
     */
    public final void setData(int index, List<? extends D> list) {
        this.mData.setData(index, list);
    }

    /**
     * Overriding list with new list.
     * You will use this method with keep scrolling.
     *
     * @param list The new list.
     */
    public final void setData(int index, List<? extends D> list, boolean keepScrolling) {
        this.mData.setData(index, list, keepScrolling);
    }

    /**
     * Add the item to list. If you want to keep scrolling, please use {@link #setItem(int, Object)}.
     *
     * @param item The new item data.
     */
    public final void addItem(D item) {
        this.mData.addItem(item);
    }

    /**
     * Put one item collectionInternal to specific position in current list collection.
     * This can be used when append one item of data to list conveniently.
     * If you want to keep scrolling, please use {@link #setItem(int, Object)}.
     *
     * @param index The location of specific list.
     * @param item  A new item data to be setInternal into a specific location.
     */
    public final void addItem(int index, D item) {
        this.mData.addItem(index, item);
    }

    /**
     * Add a list of new data to current list of data collection.
     * If you want to keep scrolling, please use {@link #setData(int, List)}.
     *
     * @param list New list of data.
     */
    public final void addData(List<? extends D> list) {
        this.mData.addData(list);
    }

    /**
     * Put a list collectionInternal to specific position in current list collection.
     * This can be used when append more some data to list conveniently.
     * If you want to keep scrolling, please use {@link #setData(int, List)}.
     *
     * @param loc  The location of specific list.
     * @param list New list of data.
     */
    public final void addData(int loc, List<? extends D> list) {
        this.mData.addData(loc, list);
    }

    /**
     * Remove the item data from current list of collection.
     * If you want to keep scrolling, please use {@link #setData(int, List)}.
     *
     * @param item The item to remove.
     */
    public final void remove(D item) {
        this.mData.remove(item);
    }

    /**
     * Remove the item data from current list of collection.
     * If you want to keep scrolling, please use {@link #setData(int, List)}.
     *
     * @param index The data index.
     */
    public final void remove(int index) {
        mData.remove(index);
    }

    /**
     * Remove the item data from current list of collection.
     * If you want to keep scrolling, please use {@link #setData(int, List)}.
     *
     * @param loc The location of specific list.
     * @param cnt The item count to be removed.
     */
    public final void remove(int loc, int cnt) {
        mData.remove(loc, cnt);
    }

    /**
     * Notify one item has been changed with the corresponding data.
     *
     * @param item The item data.
     */
    public final void notifyItemChanged(D item) {
        final int index = mData.getItemIndex(item);
        // getItemIndex may return a negative value or an index past the data; both are ignored
        // instead of notifying a bad position.
        if (index >= 0 && index < this.mData.getDataSize()) notifyItemChanged(index);
    }

    /**
     * Clear all items in current collection list.
     */
    public final void clear() {
        // Clearing is a null submission with neither scrolling nor state kept.
        submitData(null, false, false);
    }

    /**
     * Mark the collectionInternal need to be refreshed.
     *
     * @param data The new data.
     */
    public final void refreshData(List<? extends D> data, boolean keepScrolling, boolean keepState) {
        // Copies the caller's list so later changes to it don't affect the submitted data; a null
        // list throws here.
        submitData(new ArrayList<>(data), keepScrolling, keepState);
    }

    /**
     * Submit the new data set to adapter with diff strategy for element.
     *
     * @param data The new data set.
     */
    public final void submitData(List<D> data) {
        submitData(data, false);
    }

    /**
     * Submit the new data set to adapter with diff strategy for element.
     *
     * @param data      The new data set.
     * @param keepState Passed as the last flag of {@link #submitData(List, boolean, boolean)},
     *                  without keeping the scrolling.
     */
    public final void submitData(List<D> data, boolean keepState) {
        submitData(data, false, keepState);
    }

    /**
     * Submit the new data set to adapter with diff strategy for element.
     *
     * @param data          The new data set.
     * @param keepScrolling If you want to keep the scrolling.
     *                      <p>NOTICE:
     *                      <p>When you submit a new collectionInternal and just refresh its UI if you wish,
     *                      you could apply this optimized method.
     */
    public final void submitData(List<D> data, boolean keepScrolling, boolean keepState) {
        this.mData.submitList(data, keepScrolling, keepState);
    }

    /**
     * Return The recyclerview parent, which is attached.
     */
    @SuppressWarnings("unused")
    @Nullable
    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Return the instance list of collection data.
     *
     * @return The list data.
     */
    @NonNull
    public final List<D> getCollections() {
        return mData.getDataSet();
    }

    /**
     * @see DataSet#getItem(int)
     */
    public final <ITEM extends D> ITEM getItem(int index) {
        // Unchecked cast: a wrong ITEM type only fails where the result is used, not here.
        return (ITEM) mData.getItem(index);
    }

    /**
     * @see DataSet#getItem(int)
     */
    @SuppressWarnings("unused")
    public final <ITEM extends D> ITEM getItem(int index, Class<ITEM> itemClass) {
        // The class argument is not checked; it only fixes the generic type for the caller.
        return (ITEM) mData.getItem(index);
    }

    /**
     * The bind data set.
     */
    public final DataSet<D> getDataSet() {
        return mData;
    }

    /**
     * Obtain the adapter of layer,
     * Return the data quantity.
     *
     * @return The data list size.
     */
    @Override
    public int getItemCount() {
        final int size = mData.getDataSize();
        // The load-more footer adds one row only when there is data. Example: 10 items gives 11, 0
        // items gives 0, so an empty list shows no footer.
        return !isEnableLoadMore() ? size : (size == 0 ? 0 : size + 1);
    }

    /**
     * Get the identifier for data of this position.
     * The load-more footer position gets a fixed identifier.
     */
    @Override
    public final long getItemId(int position) {
        // Positions below the data size are data rows; the single position equal to the size is
        // the footer.
        final int size = mData.getDataSize();
        if (position < size) {
            final Object object = getItem(position);
            // With stable ids, entries lacking a stable id fall back to their position, which
            // stays the same only while rows aren't moved.
            if (hasStableIds()) {
                if (object instanceof StableIdLongEntry) return ((StableIdLongEntry) object).getId();
                else if (object instanceof StableIdEntry) return ((StableIdEntry) object).getId();
                else return position;
            } else {
                // Without stable ids, only id entries report an id; all others are NO_ID.
                if (object instanceof LongIdEntry) return ((LongIdEntry) object).getId();
                else if (object instanceof IdEntry) return ((IdEntry) object).getId();
                else return RecyclerView.NO_ID;
            }
        } else {
            // The footer uses Integer.MIN_VALUE so it cannot clash with a position-based id; any
            // other out-of-range position throws.
            if (isEnableLoadMore() && position == size) return Integer.MIN_VALUE;
            else throw new IllegalArgumentException("Unrecognized argument for position:" + position);
        }
    }

    /**
     * Called after the adapter has been attached to a RecyclerView.
     */
    public void onAttachedRecyclerView(@NonNull RecyclerView recyclerView) {
        // NOTHING
    }

    /**
     * Called after the adapter has been detached from a RecyclerView.
     *
     * @param recyclerView You must release some memory or cancel some tasks here.
     */
    public void onDetachedRecyclerView(@NonNull RecyclerView recyclerView) {
        // NOTHING
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The data set is bound before the listeners and the subclass hook run, so updates they
        // trigger reach this adapter.
        this.mData.setAdapter(this);
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mOnAdapterListener != null) mOnAdapterListener.onAttachedToRecyclerView(recyclerView);
        onAttachedRecyclerView(recyclerView);
    }

    @Override
    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Unbinding first stops data updates from notifying the RecyclerView that is being
        // detached.
        this.mData.setAdapter(null);
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
        // The outer listener still gets the detached view, though the field was already cleared.
        if (mOnAdapterListener != null) mOnAdapterListener.onDetachedFromRecyclerView(recyclerView);
        onDetachedRecyclerView(recyclerView);
    }

    /**
     * Set new adapter listener.
     */
    public final void setAdapterListener(OnAdaptListener listener) {
        this.mOnAdapterListener = listener;
    }

    /**
     * Attach to recycler view by setting this adapter on it.
     *
     * @param pRecyclerView The RecyclerView to be binding.
     * @return This adapter.
     */
    public DataSetAdapter<D> attachTo(RecyclerView pRecyclerView) {
        // A null view is ignored and the adapter is returned unchanged.
        if (pRecyclerView == null) return this;
        mRecyclerView = pRecyclerView;
        // setAdapter calls onAttachedToRecyclerView, which sets mRecyclerView again and binds the
        // data set.
        mRecyclerView.setAdapter(DataSetAdapter.this);
        return this;
    }

    /**
     * Set new item click listener.
     *
     * @param onItemClickListener new listener
     * @return This adapter.
     */
    public DataSetAdapter<D> setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Set new item long click listener.
     *
     * @param onItemLongClickListener new listener
     * @return This adapter.
     */
    public DataSetAdapter<D> setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
        return this;
    }

    /**
     * Set new event to the view holder.
     *
     * @param newHolder The view holder from user's binder.
     */
    public final void fireItemClickEvent(final ViewTypeHolder newHolder) {
        // No click handler is installed if no listener is set when the holder is created; setting
        // one later leaves existing holders without it.
        if (mOnItemClickListener == null) return;
        newHolder.itemView.setOnClickListener(view -> {
            // Read again at click time so a listener cleared afterwards stops events.
            if (mOnItemClickListener == null) return;
            final int position = newHolder.getEventPosition();
            // NO_POSITION means the holder's position is stale, as during removal, so the click is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            mOnItemClickListener.onItemClicked(DataSetAdapter.this, newHolder, position);
        });
    }

    /**
     * Set new event to the view holder.
     *
     * @param newHolder The view holder from user's binder.
     */
    public final void fireItemLongClickEvent(final ViewTypeHolder newHolder) {
        if (mOnItemLongClickListener == null) return;
        newHolder.itemView.setOnLongClickListener(view -> {
            // Returning false leaves the long press unconsumed when there is no listener or no
            // valid position.
            if (mOnItemLongClickListener == null) return false;
            final int position = newHolder.getEventPosition();
            if (position == RecyclerView.NO_POSITION) return false;
            mOnItemLongClickListener.onItemLongClicked(DataSetAdapter.this, newHolder, position);
            return true;
        });
    }

}
