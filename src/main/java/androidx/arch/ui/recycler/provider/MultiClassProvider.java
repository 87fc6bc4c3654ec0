/*
 * Uses an item's runtime class to find its view type. Each class registered through
 * register(Class, binder) is appended to mClassTypes, and its list index becomes the view type its
 * binder is stored under. Null items are looked up as Void.class. When exact lookup fails, an
 * optional search returns the first registered supertype in registration order.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.ClassType;

import java.util.ArrayList;
import java.util.List;

public class MultiClassProvider extends BaseMultiViewTypeProvider<Object> {

    /**
     * The index in this list equals the view type; register(int, binder) does not add to it.
     */
    public final List<Class<?>> mClassTypes = new ArrayList<>();

    /**
     * 找不到精确匹配的注册类时，是否在已注册类中寻找其父类型
     */
    public boolean mEnableSearchSuper;

    /**
     * Example: with [Number, Integer] registered and search on, Integer matches exactly and gives
     * 1, while Long gives 0 through Number; with search off, Long gives -1.
     */
    private int getItemViewTypeByClass(Class<?> clazz) {
        int viewType;
        final int index = mClassTypes.indexOf(clazz);
        if (index < 0) {//找不到精确匹配，尝试从父类中查找
            if (mEnableSearchSuper) {
                final int size = mClassTypes.size();
                for (int i = 0; i < size; i++) {
                    // Earlier registrations win, so a broad type registered early captures every
                    // subclass that lacks its own entry.
                    if (mClassTypes.get(i).isAssignableFrom(clazz)) {
                        return i;
                    }
                }
                viewType = BaseMultiViewTypeProvider.UN_KNOWN_VIEW_TYPE;
            } else {
                viewType = BaseMultiViewTypeProvider.UN_KNOWN_VIEW_TYPE;
            }
        } else {
            viewType = index;
        }
        return viewType;
    }

    @Override
    public MultiClassProvider enableLoadMore() {
        super.enableLoadMore();
        return this;
    }

    @Override
    public MultiClassProvider enableLoadMore(LoadMoreBinder<Object> binder) {
        super.enableLoadMore(binder);
        return this;
    }

    /**
     * 设置在不能精确匹配已注册的类时，是否在其父类中进行寻找
     */
    public MultiClassProvider enableSearchSuper(boolean enable) {
        mEnableSearchSuper = enable;
        return this;
    }

    @Override
    public MultiClassProvider enableUnknownViewType() {
        super.enableUnknownViewType();
        return this;
    }

    @Override
    public MultiClassProvider enableUnknownViewType(AbstractBinder.Target<Object> unknownBinder) {
        super.enableUnknownViewType(unknownBinder);
        return this;
    }

    @Override
    public AbstractBinder<Object, ?> findViewBinderByClass(Class<?> clazz) {
        // Falls back to mUnknownBinder, which is null unless enabled.
        final int itemViewType = getItemViewTypeByClass(clazz);
        AbstractBinder binder = findViewBinderByType(itemViewType);
        if (binder == null) {
            //尝试拿出未知类型绑定器
            binder = mUnknownBinder;
        }
        return binder;
    }

    @Override
    public final MultiClassProvider register(int viewType, AbstractBinder<Object, ?> binder) {
        super.register(viewType, binder);
        return this;
    }

    public <D> MultiClassProvider register(Class<D> clazz, AbstractBinder<Object, D> binder) {
        final int indexOfType = mClassTypes.indexOf(clazz);
        // Registering the same class twice throws instead of replacing.
        if (indexOfType >= 0) {
            throw new IllegalArgumentException("class for [" + clazz + "] had registered yet");
        }
        // Taken before the add, so the first class gets 0 and the second gets 1.
        final int viewType = mClassTypes.size();
        mClassTypes.add(clazz);
        // A binder already stored at that index through register(int, binder) is replaced.
        register(viewType, binder);
        return this;
    }

    @Override
    public void reset() {
        mClassTypes.clear();
        super.reset();
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<Object> adapter, int position) {
        // Registering Void.class gives null items a type of their own.
        final Object data = adapter.getItem(position);
        return getItemViewTypeByClass(data != null ? data.getClass() : Void.class);
    }

    @Override
    public MultiClassProvider setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        super.setLoadMoreListener(listener);
        return this;
    }

    public <D> ClassType<D> type(Class<D> clazz) {
        return ClassType.type(this, clazz);
    }

}
