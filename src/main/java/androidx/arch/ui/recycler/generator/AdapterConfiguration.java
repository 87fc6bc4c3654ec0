/*
 * Collects adapter options through chained setters and turns them into an adapter in adapt(),
 * choosing an AsyncRecyclerAdapter when asyncDiff is set and a plain RecyclerAdapter otherwise.
 * The provider is fixed at construction. The public fields can also be set directly. The setters
 * only store values, so every check happens in adapt().
 */
package androidx.arch.ui.recycler.generator;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.AsyncRecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DefaultAsyncDispatcher;
import androidx.arch.ui.recycler.provider.BaseMultiViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;

public final class AdapterConfiguration<D> {

    public final BaseMultiViewTypeProvider<D> mProvider;
    public DiffUtil.ItemCallback<D> diffCallback;
    public AsyncDispatcher asyncDispatcher;

    public boolean hasStableIds = false;
    public boolean asyncDiff = false;

    public AdapterConfiguration(@NonNull BaseMultiViewTypeProvider<D> provider) {
        mProvider = provider;
    }

    public RecyclerAdapter<D> adapt() {
        final RecyclerAdapter<D> adapter;
        if (asyncDiff) {
            if (diffCallback == null) {
                throw new IllegalArgumentException("async recycler notify adapter required diffCallback not null");
            }
            if(asyncDispatcher == null){
                // Stores a DefaultAsyncDispatcher in the field when none is set, so repeated
                // adapt() calls on one configuration share that dispatcher instance.
                asyncDispatcher = new DefaultAsyncDispatcher();
            }
            adapter = new AsyncRecyclerAdapter<>(mProvider, diffCallback, asyncDispatcher);
        } else {
            adapter = new RecyclerAdapter<>(mProvider, diffCallback);
        }
        adapter.setHasStableIds(hasStableIds);
        return adapter;
    }

    public AdapterConfiguration<D> asyncDiff(boolean asyncDiff) {
        this.asyncDiff = asyncDiff;
        return this;
    }

    public AdapterConfiguration<D> asyncDispatcher(AsyncDispatcher asyncDispatcher) {
        this.asyncDispatcher = asyncDispatcher;
        // Order matters: asyncDiff(true).asyncDispatcher(null) leaves asyncDiff false, so adapt()
        // then builds a synchronous RecyclerAdapter.
        this.asyncDiff = asyncDispatcher != null;
        return this;
    }

    public AdapterConfiguration<D> diffCallback(DiffUtil.ItemCallback<D> diffCallback) {
        this.diffCallback = diffCallback;
        return this;
    }

    public AdapterConfiguration<D> setHasStableIds(boolean hasStableIds) {
        this.hasStableIds = hasStableIds;
        return this;
    }
}
