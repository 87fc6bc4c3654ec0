package androidx.arch.ui.recycler.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.data.AsyncDataSet;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.provider.ViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A special recycler adapter provider for asynchronously submitting tasks.
 */
public class AsyncRecyclerAdapter<D> extends RecyclerAdapter<D> {

    /**
     * May be null despite the annotation; the data-set creation and detach paths below both check
     * for that.
     */
    public final AsyncDispatcher dispatcher;
    public final View.OnAttachStateChangeListener mRecyclerAttachListener =
            new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                    // Re-binds the data set when the RecyclerView returns to a window, so results
                    // delivered while detached were dropped rather than posted to a view no longer
                    // shown.
                    getDataSet().setAdapter(AsyncRecyclerAdapter.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    getDataSet().setAdapter(null);
                }
            };

    /**
     * Create an Async recycler adapter with views declare provider.
     *
     * @param provider   The provider to provide views.
     * @param dispatcher The dispatcher which distribute task with asynchronous.
     */
    public AsyncRecyclerAdapter(ViewTypeProvider<D> provider,
                                @NonNull AsyncDispatcher dispatcher) {
        super(provider);
        this.dispatcher = dispatcher;
        if (dispatcher != null) ((AsyncDataSet<D>) getDataSet()).mAsyncDispatcher = dispatcher;
    }

    /**
     * Create an Async recycler adapter with views declare provider and item diff-call-back.
     *
     * @param provider   The provider to provide views.
     * @param dispatcher The dispatcher which distribute task with asynchronous.
     */
    public AsyncRecyclerAdapter(ViewTypeProvider<D> provider, DiffUtil.ItemCallback<D> callback,
                                @NonNull AsyncDispatcher dispatcher) {
        super(provider, callback);
        this.dispatcher = dispatcher;
        if (dispatcher != null) ((AsyncDataSet<D>) getDataSet()).mAsyncDispatcher = dispatcher;
    }

    @Override
    @NonNull
    public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
        // This runs from the superclass constructor, before the dispatcher field is assigned, so
        // it is always null here; the constructors then hand the data set the given dispatcher.
        if (this.dispatcher == null) return new AsyncDataSet<>(this, callback);
        return new AsyncDataSet<>(this, callback, this.dispatcher);
    }

    @Override
    public void onAttachedRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(mRecyclerAttachListener);
    }

    @Override
    public void onDetachedRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(mRecyclerAttachListener);
        // A given dispatcher may be shared with other adapters, so it is not cancelled; only a
        // data set's own dispatcher is.
        if (dispatcher == null) {
            final DataSet<D> dataSet = getDataSet();
            if (dataSet instanceof AsyncDataSet) ((AsyncDataSet<?>) dataSet).cancelCurrent();
        }
    }
}
