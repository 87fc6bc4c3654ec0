/*
 * Routes RecyclerView adapter work to binders keyed by view type. When a binder is registered
 * under the load-more type, getItemViewType gives that type to the slot just past the last item;
 * every other position goes to the subclass's resolveItemViewType. Creation, binding and attach
 * look up the binder by the holder's view type and fall back to mUnknownBinder, throwing when
 * neither exists, while detach and unbind quietly do nothing in that case. Configuration methods
 * change the shared mTypes and return this, so calls can be chained.
 */
package androidx.arch.ui.recycler.provider;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.DefaultLoadMoreBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.AdapterConfiguration;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

public abstract class BaseMultiViewTypeProvider<D> implements ViewTypeProvider<D> {

    /**
     * Binders by view type, including the load-more binder under -2; registering a type again
     * replaces its binder.
     */
    public final SparseArray<AbstractBinder<D, ?>> mTypes = new SparseArray<>();

    /**
     * Shared placeholder binder: binding does nothing and each created holder wraps a zero-size
     * Space, so items of an unresolved type take up no room.
     */
    public static final AbstractBinder.Target<?> UNKNOWN_VIEW_BINDER = new AbstractBinder.Target<Object>() {

        @Override
        public void onBindViewHolder(RecyclerAdapter<Object> adapter, Object data,
                @NonNull ViewTypeHolder holder, List<Object> payloads) {
            //noinspection unused,it is a fake binder
        }


        @Override
        public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
            final Context context = parent.getContext();
            final Space space = new Space(context);
            //设置为0的大小，使View不会显示在屏幕上
            space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return new ViewTypeHolder(space);
        }
    };

    /**
     * Returned when no type can be resolved; unless something is registered under -1, such items
     * go to mUnknownBinder.
     */
    public static final int UN_KNOWN_VIEW_TYPE = -1;

    /**
     * Null until an enable call sets it; while it is null, unknown types make create, bind and
     * attach throw.
     */
    public AbstractBinder.Target<D> mUnknownBinder;

    /**
     * view type of the load more item
     */
    static final int LOAD_MORE_VIEW_TYPE = -2;


    public BaseMultiViewTypeProvider() {

    }

    /**
     * Each call builds a new adapter over this same provider, so all such adapters share its
     * registrations.
     */
    public final RecyclerAdapter<D> adapt() {
        return new RecyclerAdapter<>(this);
    }

    /**
     * After this, an unresolved view type throws on create, bind and attach.
     */
    @CallSuper
    public BaseMultiViewTypeProvider<D> disableUnKnowViewType() {
        mUnknownBinder = null;
        return this;
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> enableLoadMore() {
        return enableLoadMore(new DefaultLoadMoreBinder<>());
    }

    /**
     * Registers under the load-more type, replacing any earlier load-more binder; the binder's
     * presence alone turns the feature on.
     */
    @CallSuper
    public BaseMultiViewTypeProvider<D> enableLoadMore(LoadMoreBinder<D> binder) {
        return register(LOAD_MORE_VIEW_TYPE, binder);
    }

    /**
     * Installs the shared placeholder binder, cast to this provider's item type; the placeholder
     * never reads item data.
     */
    @CallSuper
    public BaseMultiViewTypeProvider<D> enableUnknownViewType() {

        //noinspection unchecked
        mUnknownBinder = (AbstractBinder.Target<D>) UNKNOWN_VIEW_BINDER;
        return this;
    }

    /**
     * use custom binder for unknownViewHolder
     *
     * @param unknownBinder {@link AbstractBinder.Target}
     */

    @CallSuper
    public BaseMultiViewTypeProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        mUnknownBinder = unknownBinder;
        return this;
    }

    @Override
    public final AbstractBinder<D, ?> findViewBinderByType(int viewType) {
        // Null when nothing is registered for the type.
        return mTypes.get(viewType);
    }

    @Override
    public final int getItemViewType(RecyclerAdapter<D> adapter, int position) {
        // Checked on every call, so it reflects the current registrations.
        if (isEnableLoadMore()) {
            final List<D> collections = adapter.getCollections();
            final int count = collections.size();
            //例如集合有10项item,那么它的[0,9]为对应数据在集合中的下标，10则为loadMore item
            if (position == count) {
                return LOAD_MORE_VIEW_TYPE;
            } else if (position > count) {
                return UN_KNOWN_VIEW_TYPE;
            }
        }
        // Without load-more, every position is resolved by the subclass.
        return resolveItemViewType(adapter, position);
    }

    public abstract int resolveItemViewType(RecyclerAdapter<D> adapter, int position);

    @Override
    public final boolean isEnableLoadMore() {
        // Any binder at -2 counts, whatever its class; setLoadMoreListener additionally needs a
        // LoadMoreBinder.
        return findViewBinderByType(LOAD_MORE_VIEW_TYPE) != null;
    }

    /**
     * Each call wraps this provider in a new AdapterConfiguration.
     */
    public final AdapterConfiguration<D> more() {
        return new AdapterConfiguration<>(this);
    }

    @Override
    public final void onAttachToWindow(RecyclerAdapter<D> adapter,
            @NonNull ViewTypeHolder holder) {
        // Uses the type the holder was created with, not a fresh resolution of its position.
        final int viewType = holder.getItemViewType();
        final AbstractBinder<D, ?> binder = findViewBinderByType(viewType);
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + viewType);
            }
            mUnknownBinder.onAttachToWindow(adapter, holder);
        } else {
            binder.onAttachToWindow(adapter, holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerAdapter<D> adapter, int position,
            @NonNull ViewTypeHolder holder, List<Object> payloads) {
        final int viewType = holder.getItemViewType();
        // Same lookup and fallback as attach; the chosen binder receives the position and payloads
        // unchanged.
        final AbstractBinder<D, ?> binder = findViewBinderByType(viewType);
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + viewType);
            }
            mUnknownBinder.onBindViewHolder(adapter, position, holder, payloads);
        } else {
            binder.onBindViewHolder(adapter, position, holder, payloads);
        }
    }

    @Override
    public final ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter,
            @NonNull ViewGroup parent, int viewType) {
        final AbstractBinder<D, ?> binder = findViewBinderByType(viewType);
        ViewTypeHolder holder = null;
        if (binder == null) {
            if (mUnknownBinder == null) {
                throw new NullPointerException("No ViewTypeBinder registered for ViewType " + viewType);
            }
            holder = mUnknownBinder.onCreateViewHolder(adapter, parent);
        } else {
            holder = binder.onCreateViewHolder(adapter, parent);
        }
        // Both the registered and the unknown path must yield a holder; a null holder throws.
        if (holder == null) {
            throw new NullPointerException("ViewHolder returned from " + binder + " for ViewType =" + viewType + " is null!");
        }
        return holder;
    }

    @Override
    public final void onDetachFromWindow(RecyclerAdapter<D> adapter,
            @NonNull ViewTypeHolder holder) {
        // Unlike create, bind and attach, a missing binder here is skipped rather than reported.
        final AbstractBinder<D, ?> binder = findViewBinderByType(holder.getItemViewType());
        if (binder == null) {
            if (mUnknownBinder != null) {
                mUnknownBinder.onDetachFromWindow(adapter, holder);
            }
        } else {
            binder.onDetachFromWindow(adapter, holder);
        }
    }

    @Override
    public final void onUnbindViewHolder(RecyclerAdapter<D> adapter,
            @NonNull ViewTypeHolder holder) {
        // Same lenient lookup as detach.
        final AbstractBinder<D, ?> binder = findViewBinderByType(holder.getItemViewType());
        if (binder == null) {
            if (mUnknownBinder != null) {
                mUnknownBinder.onUnbindViewHolder(adapter, holder);
            }
        } else {
            binder.onUnbindViewHolder(adapter, holder);
        }
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> register(int viewType,
            AbstractBinder<D, ?> binder) {
        // SparseArray.put replaces any binder already stored for the type.
        mTypes.put(viewType, binder);
        return this;
    }

    /**
     * Drops every binder, the load-more one included, and the unknown binder, so load-more and
     * unknown handling are both off afterwards.
     */
    public void reset() {
        mTypes.clear();
        disableUnKnowViewType();
    }

    @CallSuper
    public BaseMultiViewTypeProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        // Requires a LoadMoreBinder at -2, so enableLoadMore must come first; otherwise this
        // throws IllegalArgumentException.
        final AbstractBinder<D, ?> binder = findViewBinderByType(LOAD_MORE_VIEW_TYPE);
        if (binder instanceof LoadMoreBinder) {
            ((LoadMoreBinder) binder).setLoadMoreListener(listener);
        } else {
            throw new IllegalArgumentException("can not find loadMore viewType,please enable loadMore function before you set listener");
        }
        return this;
    }

}
