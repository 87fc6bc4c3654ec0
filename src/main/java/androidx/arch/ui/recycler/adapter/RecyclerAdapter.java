package androidx.arch.ui.recycler.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.data.FastDataSet;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.OnItemClickListener;
import androidx.arch.ui.recycler.listener.OnItemLongClickListener;
import androidx.arch.ui.recycler.provider.ViewTypeProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Recycle view adapter parent class which include basic functions.
 *
 * The adapter base class of RecyclerView,
 * providing universal adapter capabilities,
 * adding capabilities of asynchronous and diff.
 */
public class RecyclerAdapter<D> extends DataSetAdapter<D> {

    /**
     * Also decides whether load-more is on, which changes the item count and ids.
     */
    public final ViewTypeProvider<D> mProvider;

    /**
     * Create a recycler adapter with views declare provider and no item diff-call-back.
     *
     * @param provider The provider to provide views.
     */
    public RecyclerAdapter(ViewTypeProvider<D> provider) {
        this(provider, null);
    }

    /**
     * Create a recycler adapter with views declare provider and item diff-call-back.
     *
     * @param provider The provider to provide views.
     */
    public RecyclerAdapter(ViewTypeProvider<D> provider, DiffUtil.ItemCallback<D> callback) {
        super(callback);
        this.mProvider = provider;
    }

    @Override
    @NonNull
    public DataSet<D> createDataSet(@Nullable DiffUtil.ItemCallback<D> callback) {
        // Always creates a FastDataSet; subclasses needing another kind must override this again.
        return new FastDataSet<>(this, callback);
    }

    @Override
    public final boolean isEnableLoadMore() {
        return this.mProvider.isEnableLoadMore();
    }

    /**
     * Return the view type provider of corresponding adapter.
     *
     * @return The provider.
     */
    @NonNull
    public final ViewTypeProvider<D> getTypeProvider() {
        return this.mProvider;
    }

    /**
     * Mark the end state of incrementally binding.
     *
     * @param endState The state value passed to {@link LoadMoreBinder#setCurrentState(int)}.
     */
    public void markLoadMoreCompleted(int endState) {
        if (!this.mProvider.isEnableLoadMore()) return;
        // -2 is the view type of the load-more binder
        final AbstractBinder<D, ?> viewBinder = this.mProvider.findViewBinderByType(-2);
        if (viewBinder == null) return;
        // Any binder registered under that type must be a LoadMoreBinder or the cast throws.
        final LoadMoreBinder loadMoreBinder = (LoadMoreBinder) viewBinder;
        loadMoreBinder.setCurrentState(endState);
        final RecyclerView recyclerView = getRecyclerView();
        // The state is stored even while detached; it is only redrawn if a RecyclerView is
        // attached.
        if (recyclerView != null) loadMoreBinder.refreshState(recyclerView);
    }

    @Override
    public final int getItemViewType(int position) {
        return this.mProvider.getItemViewType(this, position);
    }

    @Override
    @NonNull
    public final ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final ViewTypeHolder viewHolder = this.mProvider.onCreateViewHolder(this, viewGroup, viewType);
        // Negative view types, such as the load-more footer, get no item click or long-click
        // handlers.
        if (viewType < 0) return viewHolder;
        fireItemClickEvent(viewHolder);
        fireItemLongClickEvent(viewHolder);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int position) {
        this.mProvider.onBindViewHolder(this, position, holder, null);
        // The holder's own bind runs after the provider's, so it sees the data the binder set.
        holder.onBindViewHolder(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewTypeHolder holder, int position,
                                       @NonNull List<Object> payloads) {
        this.mProvider.onBindViewHolder(this, position, holder, payloads);
        holder.onBindViewHolder(position);
    }

    @Override
    public final void onViewRecycled(@NonNull ViewTypeHolder holder) {
        super.onViewRecycled(holder);
        // The provider unbinds after the base recycle work.
        this.mProvider.onUnbindViewHolder(RecyclerAdapter.this, holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewTypeHolder holder) {
        super.onViewAttachedToWindow(holder);
        this.mProvider.onAttachToWindow(this, holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewTypeHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.mProvider.onDetachFromWindow(this, holder);
    }

    @Override
    public RecyclerAdapter<D> attachTo(RecyclerView pRecyclerView) {
        // Overridden only to narrow the return type for chaining; the same goes for the two
        // setters below.
        super.attachTo(pRecyclerView);
        return this;
    }

    @Override
    public RecyclerAdapter<D> setItemClickListener(OnItemClickListener onItemClickListener) {
        super.setItemClickListener(onItemClickListener);
        return this;
    }

    @Override
    public RecyclerAdapter<D> setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        super.setItemLongClickListener(onItemLongClickListener);
        return this;
    }

}
