/*
 * Keeps a RecyclerView's backing list and, when a new list is submitted, computes the DiffUtil
 * result through an AsyncDispatcher instead of on the calling path, then swaps the list and
 * replays the changes. refreshData stamps each request with a generation number and hands
 * calculateDiff to the dispatcher. The dispatcher's callback calls latchList only if no newer
 * refresh has started since. calculateDiff adapts the item callback so that null entries can be
 * compared. The adapter-taking constructors only wrap the adapter as the update callback, so
 * setAdapter must still be called, because list swaps stay silent while no adapter is set.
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
 * 异步在后台比较list
 * 比较结果交给 AsyncDispatcher 回调后再更新
 */
public class AsyncDataSet<T> extends DataSet<T> {

    /**
     * Runs the diff and delivers its result; the default dispatcher computes on a shared pool and
     * posts the result to the main looper.
     */
    public AsyncDispatcher mAsyncDispatcher;

    public final DiffUtil.ItemCallback<T> mDiffCallback;

    /**
     * Number of the latest refresh; a diff result whose captured number differs from it was
     * overtaken and is discarded.
     */
    public int mMaxScheduledGeneration;

    public AsyncDataSet(@NonNull ListUpdateCallback adapterCallback,
                        @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this(adapterCallback, diffCallback, new DefaultAsyncDispatcher());
    }

    public AsyncDataSet(@NonNull ListUpdateCallback adapterCallback,
                        @NonNull DiffUtil.ItemCallback<T> diffCallback, AsyncDispatcher executor) {
        super(adapterCallback);
        mDiffCallback = diffCallback;
        mAsyncDispatcher = executor;
    }

    public AsyncDataSet(@NonNull RecyclerView.Adapter<?> adapter,
                        @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this(new AdapterListUpdateCallback(adapter), diffCallback);
    }

    public AsyncDataSet(@NonNull RecyclerView.Adapter<?> adapter,
                        @NonNull DiffUtil.ItemCallback<T> diffCallback, @NonNull AsyncDispatcher executor) {
        this(new AdapterListUpdateCallback(adapter), diffCallback, executor);
    }

    /**
     * Two null entries count as the same item with the same contents, while a null paired with an
     * item counts as a different item. DiffUtil therefore never asks for that mixed pair's
     * contents or payload, and the AssertionError branches mark that case.
     */
    private DiffUtil.DiffResult calculateDiff(@NonNull List<T> oldList, @NonNull List<T> newList, boolean detectMoves) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.areItemsTheSame(oldItem, newItem);
                }
                return oldItem == null && newItem == null;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.areContentsTheSame(oldItem, newItem);
                } else if (oldItem == null && newItem == null) {
                    return true;
                }
                throw new AssertionError();
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                final T oldItem = oldList.get(oldItemPosition);
                final T newItem = newList.get(newItemPosition);
                if (oldItem != null && newItem != null) {
                    return mDiffCallback.getChangePayload(oldItem, newItem);
                }
                throw new AssertionError();
            }
        }, detectMoves);
    }

    public void cancelCurrent() {
        mAsyncDispatcher.cancelCurrent();
    }

    @Override
    public Object getPayloads(T oldItem, T newItem) {
        return mDiffCallback.getChangePayload(oldItem, newItem);
    }

    /**
     * The list is swapped before dispatching so the adapter reads the new items when it handles
     * the change events; with no adapter set, only the swap happens.
     */
    public void latchList(@NonNull List<T> newList, @NonNull DiffUtil.DiffResult diffResult) {
        setNewList(newList);
        if (isDetected()) {
            return;
        }
        diffResult.dispatchUpdatesTo(mUpdateCallback);
    }

    @Override
    public void refreshData(final @NonNull List<T> oldList, final @NonNull List<T> newList,
                            boolean useDiffCallback, final boolean detectMoves) {
        // Without a diff the list is swapped at once and a full refresh is sent, and the
        // generation is bumped so that any pending diff result is dropped.
        if (!useDiffCallback) {
            mMaxScheduledGeneration++;
            setNewList(newList);
            if (isDetected()) {
                return;
            }
            notifyDataSetChanged();
            return;
        }
        // Example: refresh A takes generation 1, then refresh B takes 2; when A's diff finishes
        // the counter is 2, so A's result is dropped and only B's list is latched.
        int runGeneration = ++mMaxScheduledGeneration;
        // Stops a pending diff early where the dispatcher allows it; a diff already running can
        // still finish, and the generation check covers that case.
        mAsyncDispatcher.cancelCurrent();
        mAsyncDispatcher.runOnBackground(() -> calculateDiff(oldList, newList, detectMoves),
                result -> {
                    if (mMaxScheduledGeneration == runGeneration) {
                        latchList(newList, result);
                    }
                });
    }
}
