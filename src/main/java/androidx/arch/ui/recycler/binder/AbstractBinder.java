package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

import java.util.List;

/**
 * Binder 表示连接显示 {@link ViewTypeHolder} 与 View 数据对象之间的连接器。
 * <p>
 * - onCreateViewHolder  用于创建 {@link ViewTypeHolder} 对象，该方法将决定View 如何创建。
 * - onAttachToWindow    用于 Holder 的 View 对象绑定显示到Window时的状态监听。
 * - onBindViewHolder    表示 View 与 数据对象的绑定逻辑，该方法将决定 View 以何种样式进行展示。
 * - onDetachFromWindow  用于 Holder 的 View 对象从Window上面分离时的状态监听。
 * - onUnbindViewHolder  表示 View 与 数据对象分离的逻辑。
 * <p>
 * Binder 控制着 item 的 View 创建及绑定整个过程。
 *
 * @param <D> 作为此连接器能够承受的 View 绑定数据源。
 */
public abstract class AbstractBinder<D, F extends D> {

    /**
     * 表示创建一个 {@link ViewTypeHolder} 对象。
     *
     * @param adapter  表示与该视图关联的适配器。
     * @param parent   表示该视图的父容器。
     *
     * @return 返回一个新创建的 {@link ViewTypeHolder} 实例。
     */
    @NonNull
    public abstract ViewTypeHolder onCreateViewTypeHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewGroup parent);

    /**
     * 表示当Holder被绑定显示到Window时触发。
     *
     * @param adapter 表示与该视图关联的适配器。
     * @param holder  表示当前绑定的 {@link ViewTypeHolder} 实例。
     */
    public void onAttachToWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {

    }

    /**
     * 表示将指定的 {@link ViewTypeHolder} 所声明的 View 绑定显示指定索引的 {@code item} 数据对象。
     *
     * @param adapter  表示与该视图关联的适配器。
     * @param item     表示当前绑定显示的条目数据源，加载更多视图时为 {@code null}。
     * @param holder   表示当前绑定的 {@link ViewTypeHolder} 实例。
     * @param payloads 表示的是绑定 item 视图携带来的参数，可以为空。
     */
    public abstract void onBindViewHolder(@NonNull RecyclerAdapter<D> adapter, @Nullable F item, @NonNull ViewTypeHolder holder, List<Object> payloads);

    /**
     * 表示当Holder被从Window上面分离时触发。
     *
     * @param holder  表示当前绑定的 {@link ViewTypeHolder} 实例。
     */
    public void onDetachFromWindow(RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {

    }

    /**
     * 表示与指定的 {@link ViewTypeHolder} 的分离。
     */
    public void onUnbindViewHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder) {

    }

    /**
     * 在 {@link #onCreateViewHolder(RecyclerAdapter, ViewGroup)} 被触发后，用来为 item 内的视图绑定点击事件监听。
     *
     * @param adapter 表示与该视图关联的适配器。
     * @param holder  表示当前绑定的 {@link ViewTypeHolder} 实例。
     * @param parent  表示该 item 视图的直接父容器。
     */
    public void registerChildViewClickEvent(@NonNull RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent) {

    }

    /**
     * 表示绑定指定索引的条目数据到指定的 {@link ViewTypeHolder} 上。
     *
     * @see #onBindViewHolder(RecyclerAdapter, Object, ViewTypeHolder, List) 查看方法详情描述。
     */
    public final void onBindViewHolder(@NonNull RecyclerAdapter<D> adapter, int position, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // The load-more row has no backing item, so it is bound with a null item instead of
        // calling adapter.getItem, which would look up a data position that the extra row does not
        // have.
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            onBindViewHolder(adapter, null, holder, payloads);
            return;
        }
        // Every other view type reads its item by adapter position; the subclass receives it
        // already cast to F, so a binder registered for the wrong type fails here at bind time.
        onBindViewHolder(adapter, adapter.getItem(position), holder, payloads);
    }

    /**
     * 封装 {@link #onCreateViewTypeHolder(RecyclerAdapter, ViewGroup)} 创建一个 {@link ViewTypeHolder} 对象，
     * 并通过 {@link #registerChildViewClickEvent(RecyclerAdapter, ViewTypeHolder, ViewGroup)} 去监听视图内触发事件。
     *
     * @see #onCreateViewTypeHolder(RecyclerAdapter, ViewGroup) 查看方法详情描述。
     * @see #registerChildViewClickEvent(RecyclerAdapter, ViewTypeHolder, ViewGroup) 查看方法详情描述。
     */
    public final ViewTypeHolder onCreateViewHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewGroup parent) {
        // The holder is created first because the click hook needs its views; subclasses can
        // override either step, but this final method fixes their order.
        ViewTypeHolder holder = onCreateViewTypeHolder(adapter, parent);
        // Click listeners are attached once per created holder, not on each bind, so a recycled
        // holder keeps the listeners it got here.
        registerChildViewClickEvent(adapter, holder, parent);
        return holder;
    }

    /**
     * 数据类型与绑定类型相同的 Binder。
     */
    public static abstract class Target<T> extends AbstractBinder<T, T> {

    }

    /**
     * <?> 类型的 Binder，使用 {@code Object} 作为泛型绑定适配器内的数据。
     */
    public static abstract class Any<T> extends AbstractBinder<Object, T> {

    }

    /**
     * <? extends MultiViewTypeEntry> 类型的 Binder，使用 {@link MultiViewTypeEntry} 作为泛型绑定适配器内的数据。
     * 它与 {@link Any} 最大的不同点在于，它的内容必须继承于 {@link MultiViewTypeEntry}。
     */
    public static abstract class MultiEntry<T extends MultiViewTypeEntry> extends AbstractBinder<MultiViewTypeEntry, T> {

    }
}
