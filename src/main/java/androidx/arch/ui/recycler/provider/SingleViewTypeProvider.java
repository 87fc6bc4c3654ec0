/*
 * Routes RecyclerView adapter callbacks for a list that shows one kind of data row plus an
 * optional load-more row. Every callback checks the view type: -2 goes to the load-more binder,
 * and anything else goes to the single item binder. The load-more row exists only after
 * enableLoadMore supplies a binder. From then on getItemViewType gives -2 for the last adapter
 * position, so the holders created, bound, attached and unbound for that position all come back
 * through the -2 branch.
 */
package androidx.arch.ui.recycler.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * 视图类型 -2 为加载更多，0 为默认视图类型
 */
public class SingleViewTypeProvider<D> implements ViewTypeProvider<D> {

    /**
     * Handles every row whose view type is not -2, and receives the item itself, which is fetched
     * from the adapter by position.
     */
    public final AbstractBinder<D, D> mBinder;
    /**
     * Null until enableLoadMore is called; a non-null value is what turns the load-more row on.
     */
    public LoadMoreBinder<D> mLoadMoreBinder;

    public SingleViewTypeProvider(@NonNull AbstractBinder<D, D> binder) {
        mBinder = binder;
    }

    @Override
    public void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == -2) {
            if (mLoadMoreBinder == null) return;
            mLoadMoreBinder.onAttachToWindow(adapter, holder);
        } else {
            mBinder.onAttachToWindow(adapter, holder);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerAdapter<D> adapter,
                                 int position,
                                 @NonNull ViewTypeHolder holder,
                                 List<Object> payloads) {
        // The -2 branch returns early, so the load-more row never reaches adapter.getItem or
        // onPostBindViewHolder.
        if (holder.getItemViewType() == -2) {
            mLoadMoreBinder.onBindViewHolder(adapter, position, holder, payloads);
            return;
        }
        // 使用单一的绑定器
        D item = adapter.getItem(position);
        mBinder.onBindViewHolder(adapter, item, holder, payloads);

        // Runs after the binder so a subclass can adjust the bound view using the same item; the
        // default does nothing.
        onPostBindViewHolder(adapter, item, holder);
    }

    public void onPostBindViewHolder(RecyclerAdapter<D> adapter,
                                        D item,
                                        ViewTypeHolder holder) {
    }

    @Override
    public void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == -2) {
            if (mLoadMoreBinder == null) return;
            mLoadMoreBinder.onDetachFromWindow(adapter, holder);
        } else {
            mBinder.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter,
                                             @NonNull ViewGroup parent,
                                             int viewType) {
        if (viewType == -2) {
            return mLoadMoreBinder.onCreateViewHolder(adapter, parent);
        } else {
            return mBinder.onCreateViewHolder(adapter, parent);
        }
    }

    @Override
    public int getItemViewType(RecyclerAdapter<D> adapter, int position) {
        // 开启加载更多时，最后一项为加载更多视图
        if (mLoadMoreBinder != null && position == adapter.getItemCount() - 1) {
            // With load more on and, say, 10 adapter items, position 9 gets -2 and positions 0 to
            // 8 get 0.
            return -2;
        }
        return 0;
    }

    @Override
    public void onUnbindViewHolder(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {
        if (holder.getItemViewType() == -2) {
            if (mLoadMoreBinder == null) return;
            mLoadMoreBinder.onUnbindViewHolder(adapter, holder);
        } else {
            mBinder.onUnbindViewHolder(adapter, holder);
        }
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> clazz) {
        // Only the load-more binder can be found by class; a query for the item binder's class
        // returns null.
        if (LoadMoreBinder.class.isAssignableFrom(clazz)) return mLoadMoreBinder;
        return null;
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByType(int viewType) {
        if (viewType == -2) return mLoadMoreBinder;
        return null;
    }

    /**
     * 开启加载下一页
     */
    public SingleViewTypeProvider<D> enableLoadMore(LoadMoreBinder<D> loadMoreBinder) {
        mLoadMoreBinder = loadMoreBinder;
        return this;
    }

    @Override
    public boolean isEnableLoadMore() {
        return mLoadMoreBinder != null;
    }
}
