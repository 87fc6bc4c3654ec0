/*
 * Fluent builder for an adapter that shows one view type. Setters store creator, performer,
 * injector, monitor, diff callback, load-more and stable-id settings in public fields.
 * adapt/adaptAsync or binder/binderAsync end the chain by returning a new RecyclerAdapter. Both
 * paths wrap a binder in a SingleViewTypeProvider and attach load-more if it was enabled;
 * makeAdapter then picks the synchronous or async adapter class. Nothing is validated before the
 * terminal call, so setters may come in any order.
 */
package androidx.arch.ui.recycler.generator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.AsyncRecyclerAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.DefaultLoadMoreBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DefaultAsyncDispatcher;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.listener.ViewEventPerformer;
import androidx.arch.ui.recycler.provider.SingleViewTypeProvider;
import androidx.arch.ui.recycler.selection.OnSelectionStateChangedListener;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.recyclerview.widget.DiffUtil;

public final class SingleType<D> {

    public LoadMoreBinder<D> mLoadMoreBinder;
    public DiffUtil.ItemCallback<D> mDiffCallback;
    public LoadMoreBinder.LoadMoreListener mLoadMoreListener;
    public AsyncDispatcher mAsyncDispatcher;

    public boolean hasStableId;

    // 创建viewHolder
    public ViewTypeCreator<D> mCreator;
    // 绑定view行为
    public ViewEventPerformer<D> mPerformer;
    // 和事件无关的view内容绑定
    public ViewInjector.Target<D> mInjector;
    // 监听view生命周期
    public ViewMonitor<D> mMonitor;

    private RecyclerAdapter<D> adapt(boolean async) {
        // The creator is checked before the diff callback: with both missing, adaptAsync() reports
        // the creator error.
        if (mCreator == null) {
            throw new IllegalArgumentException("ViewType Creator can not be null");
        }
        if (async && mDiffCallback == null) {
            throw new IllegalArgumentException("async recycler notify adapter required diffCallback not null");
        }
        final ViewTypeBinder<D, D> binder = new ViewTypeBinder<>(mCreator, mPerformer, mInjector, mMonitor);
        SingleViewTypeProvider<D> provider = new SingleViewTypeProvider<>(binder);
        // The listener is applied here rather than in loadMoreListener(), so enableLoadMore and
        // loadMoreListener work in either order. With no listener set, the load-more binder keeps
        // whatever listener it already has.
        if (mLoadMoreBinder != null) {
            if (mLoadMoreListener != null) {
                mLoadMoreBinder.setLoadMoreListener(mLoadMoreListener);
            }
            provider.enableLoadMore(mLoadMoreBinder);
        }
        return makeAdapter(provider, async);
    }

    /**
     * Unlike adapt, this takes a prepared binder, so mCreator, mPerformer, mInjector and mMonitor
     * are ignored and no creator is required.
     */
    private RecyclerAdapter<D> binder(AbstractBinder<D, D> binder, boolean async) {
        SingleViewTypeProvider<D> provider = new SingleViewTypeProvider<>(binder);
        if (mLoadMoreBinder != null) {
            if (mLoadMoreListener != null) {
                mLoadMoreBinder.setLoadMoreListener(mLoadMoreListener);
            }
            provider.enableLoadMore(mLoadMoreBinder);
        }
        return makeAdapter(provider, async);
    }

    private RecyclerAdapter<D> makeAdapter(SingleViewTypeProvider<D> provider, boolean async) {
        RecyclerAdapter<D> adapter;
        // Async mode is chosen only by the terminal call. mAsyncDispatcher alone does not turn it
        // on, and it is ignored for synchronous adapters. Without a dispatcher, each async build
        // gets a new DefaultAsyncDispatcher.
        if (async) {
            if (mAsyncDispatcher == null) {
                adapter = new AsyncRecyclerAdapter<>(provider, mDiffCallback, new DefaultAsyncDispatcher());
            } else {
                adapter = new AsyncRecyclerAdapter<>(provider, mDiffCallback, mAsyncDispatcher);
            }
        } else {
            adapter = new RecyclerAdapter<>(provider, mDiffCallback);
        }
        // Stable ids stay off unless hasStableId(true) was called, since the boolean field starts
        // false.
        adapter.setHasStableIds(hasStableId);
        return adapter;
    }


    /**
     * declare single  Type
     * binding
     *
     * @return SingleType
     */
    public static <D> SingleType<D> type() {
        return new SingleType<>();
    }

    /**
     * Each terminal call builds a new binder, provider and adapter, but the same mLoadMoreBinder
     * instance is handed to every provider built from this builder.
     */
    public RecyclerAdapter<D> adapt() {
        return adapt(false);
    }

    public RecyclerAdapter<D> adaptAsync() {
        return adapt(true);
    }

    public SingleType<D> asyncDispatcher(AsyncDispatcher dispatcher) {
        mAsyncDispatcher = dispatcher;
        return this;
    }

    public RecyclerAdapter<D> binder(AbstractBinder<D, D> binder) {
        return binder(binder, false);
    }

    public RecyclerAdapter<D> binderAsync(AbstractBinder<D, D> binder) {
        return binder(binder, true);
    }

    public SingleType<D> diffCallback(DiffUtil.ItemCallback<D> diffCallback) {
        mDiffCallback = diffCallback;
        return this;
    }

    public SingleType<D> enableLoadMore() {
        // Creates a new DefaultLoadMoreBinder on each call, replacing any binder set before.
        mLoadMoreBinder = new DefaultLoadMoreBinder<>();
        return this;
    }

    public SingleType<D> enableLoadMore(LoadMoreBinder<D> binder) {
        mLoadMoreBinder = binder;
        return this;
    }

    public SingleType<D> hasStableId(boolean hasStableId) {
        this.hasStableId = hasStableId;
        return this;
    }

    public SingleType<D> injector(ViewInjector.Target<D> injector) {
        mInjector = injector;
        return this;
    }

    public SingleType<D> layout(@LayoutRes int layout) {
        // layout, its creator overload and selectionLayout all assign mCreator, so the last of
        // them called wins.
        mCreator = (adapter, parent) -> ViewTypeHolder.inflate(layout, parent);
        return this;
    }

    public SingleType<D> layout(ViewTypeCreator<D> creator) {
        mCreator = creator;
        return this;
    }

    public SingleType<D> loadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SingleType<D> monitor(ViewMonitor<D> monitor) {
        mMonitor = monitor;
        return this;
    }

    public SingleType<D> performer(ViewEventPerformer<D> performer) {
        mPerformer = performer;
        return this;
    }

    /**
     * 设置条目支持多选
     */
    public SingleType<D> selectionLayout(@LayoutRes int layout, OnSelectionStateChangedListener listener) {
        // Inflates with attachToRoot false and returns a SelectionViewHolder that forwards
        // selection state changes, passing itself, to listener; a null listener turns the callback
        // into a no-op.
        mCreator = new ViewTypeCreator<D>() {

            @Override
            public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new SelectionViewHolder(view) {

                    @Override
                    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
                        if (listener != null) {
                            listener.onSelectionStateChanged(this, oldState, newState);
                        }
                    }
                };
            }
        };
        return this;
    }
}
