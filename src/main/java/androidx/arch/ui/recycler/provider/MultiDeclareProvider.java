/*
 * Takes view types from a caller-supplied TypeOperator and binders that the caller registers per
 * type. Any type the operator returns needs a binder under that number; otherwise the unknown
 * binder takes over, or creation throws.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator._TypeUser;
import androidx.arch.ui.recycler.listener.TypeOperator;

public class MultiDeclareProvider<D> extends BaseMultiViewTypeProvider<D> {

    /**
     * Fixed at construction and consulted for every position not claimed by load-more.
     */
    public final TypeOperator<D> mTypeHandler;

    /**
     * The handler must be non-null; it is called during resolution, not here.
     */
    public MultiDeclareProvider(TypeOperator<D> typeHandler) {
        mTypeHandler = typeHandler;
    }

    @Override
    public MultiDeclareProvider<D> enableLoadMore() {
        super.enableLoadMore();
        return this;
    }

    @Override
    public MultiDeclareProvider<D> enableLoadMore(LoadMoreBinder<D> binder) {
        super.enableLoadMore(binder);
        return this;
    }

    @Override
    public MultiDeclareProvider<D> enableUnknownViewType() {
        super.enableUnknownViewType();
        return this;
    }

    @Override
    public MultiDeclareProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        super.enableUnknownViewType(unknownBinder);
        return this;
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> clazz) {
        // Any LoadMoreBinder class maps to the binder at -2, whatever that binder's actual class.
        if (LoadMoreBinder.class.isAssignableFrom(clazz)) {
            return findViewBinderByType(LOAD_MORE_VIEW_TYPE);
        }
        // Linear scan with exact class equality; returns null when no binder matches.
        for (int i = 0; i < mTypes.size(); i++) {//TODO 效率不高
            final AbstractBinder value = mTypes.valueAt(i);
            if (value.getClass().equals(clazz)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<D> adapter,
            int position) {
        return mTypeHandler.resolveItemViewType(adapter, position);
    }

    @Override
    public final MultiDeclareProvider<D> register(int viewType, AbstractBinder<D, ?> binder) {
        super.register(viewType, binder);
        return this;
    }

    @Override
    public MultiDeclareProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        super.setLoadMoreListener(listener);
        return this;
    }

    /**
     * Passes this provider and the view type to _TypeUser.type.
     */
    public final _TypeUser<D> type(int viewType) {
        return _TypeUser.type(this, viewType);
    }

}
