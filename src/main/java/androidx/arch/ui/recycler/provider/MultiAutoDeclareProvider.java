/*
 * Resolves view types with an ordered list of filters: the first filter that accepts a position
 * gives its index as the type. Filters come from the constructor or type, and binders from
 * register; both must be added in matching order so that filter i meets binder i. reset clears the
 * filters, the binders and the unknown binder together.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.generator._TypeAuto;
import androidx.arch.ui.recycler.listener.AutoTypeOperator;

/**
 * 如果没有自定义ViewTypeProvider{@link #resolveItemViewType(RecyclerAdapter, int) },
 * 这默认使用内部的规则依次匹配item的类型
 *
 * @see AutoTypeOperator
 */
public class MultiAutoDeclareProvider<D> extends BaseMultiViewTypeProvider<D> {

    /**
     * Filter order here defines the view type numbers.
     */
    public final AutoTypeOperator<D> mAutoOperator = new AutoTypeOperator<>();

    public MultiAutoDeclareProvider() {
    }

    /**
     * The given filter becomes view type 0.
     */
    public MultiAutoDeclareProvider(TypeFilter<D> filter) {
        mAutoOperator.addTypeFilter(filter);
    }

    @Override
    public MultiAutoDeclareProvider<D> enableLoadMore() {
        super.enableLoadMore();
        return this;
    }

    @Override
    public MultiAutoDeclareProvider<D> enableLoadMore(LoadMoreBinder<D> binder) {
        super.enableLoadMore(binder);
        return this;
    }

    @Override
    public MultiAutoDeclareProvider<D> enableUnknownViewType() {
        super.enableUnknownViewType();
        return this;
    }

    @Override
    public MultiAutoDeclareProvider<D> enableUnknownViewType(AbstractBinder.Target<D> unknownBinder) {
        super.enableUnknownViewType(unknownBinder);
        return this;
    }

    @Override
    public AbstractBinder<D, ?> findViewBinderByClass(Class<?> clazz) {
        // Any LoadMoreBinder class maps to whatever binder sits at -2, even one of another class.
        if (LoadMoreBinder.class.isAssignableFrom(clazz)) {
            return findViewBinderByType(LOAD_MORE_VIEW_TYPE);
        }
        // Matches the exact class only, so a subclass of a registered binder's class is not found;
        // returns null when nothing matches, without falling back to the unknown binder.
        for (int i = 0; i < mTypes.size(); i++) {//效率不高
            final AbstractBinder value = mTypes.valueAt(i);
            if (value.getClass().equals(clazz)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public final MultiAutoDeclareProvider<D> register(int viewType, AbstractBinder<D, ?> binder) {
        super.register(viewType, binder);
        return this;
    }

    /**
     * Example: binders at 0 and 1 plus load-more at -2 give a size of 3, minus 1, so the next
     * binder gets type 2.
     */
    public MultiAutoDeclareProvider<D> register(AbstractBinder<D, ?> binder) {
        // Uses the current binder count as the view type, so it matches filter indices only if
        // every filter gets exactly one binder in the same order. A registered load-more binder
        // is not counted.
        super.register(mTypes.size() - (mTypes.get(LOAD_MORE_VIEW_TYPE) != null ? 1 : 0), binder);
        return this;
    }

    @Override
    public void reset() {
        mAutoOperator.clear();
        super.reset();
    }

    @Override
    public final int resolveItemViewType(RecyclerAdapter<D> adapter, int position) {
        // Returns -1 when no filter accepts the position.
        return mAutoOperator.resolveItemViewType(adapter, position);
    }

    @Override
    public MultiAutoDeclareProvider<D> setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        super.setLoadMoreListener(listener);
        return this;
    }

    /**
     * The appended filter's view type is the number of filters added before it.
     */
    public _TypeAuto<D> type(TypeFilter<D> filter) {
        mAutoOperator.addTypeFilter(filter);
        return _TypeAuto.type(this);
    }

}
