package androidx.arch.ui.recycler.binder;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

/**
 * {@link ViewMonitor} 类，该类主要用于监听 item 显示到窗口或者从窗口分离的事件。
 * <p>
 * - onAttachToWindow    用于 Holder 的 View 对象绑定显示在Window时的状态监听。
 * - onDetachFromWindow  用于 Holder 的 View 对象从Window上面分离时的状态监听。
 */
public interface ViewMonitor<D> {

    /**
     * 表示当Holder被绑定显示到Window时触发。
     *
     * @param adapter 表示与该视图关联的适配器。
     * @param holder  表示当前绑定的 {@link ViewTypeHolder} 实例。
     */
    void onAttachToWindow(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    /**
     * 表示当Holder被从Window上面分离时触发。
     *
     * @param holder 表示当前绑定的 {@link ViewTypeHolder} 实例。
     */
    void onDetachFromWindow(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);

    /**
     * <? extends MultiViewTypeEntry> 类型的 ViewMonitor，使用 {@link MultiViewTypeEntry} 作为泛型绑定适配器内的数据。
     */
    interface MultiEntry extends ViewMonitor<MultiViewTypeEntry> {

    }

    /**
     * <?> 类型的 ViewMonitor，使用 {@code Object} 作为泛型绑定适配器内的数据。
     */
    interface Any extends ViewMonitor<Object> {

    }


}
