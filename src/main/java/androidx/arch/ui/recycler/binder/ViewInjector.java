package androidx.arch.ui.recycler.binder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

import java.util.List;

/**
 * {@link ViewInjector} 类，该类主要用于对item视图绑定数据。
 */
public interface ViewInjector<D, F extends D> {

    /**
     * 表示绑定指定索引的条目数据到 {@link ViewTypeHolder} 上。
     *
     * @param adapter  表示与该视图关联的适配器。
     * @param item     表示当前绑定显示的条目数据源。
     * @param holder   表示当前绑定的 {@link ViewTypeHolder} 实例。
     * @param payloads 表示的是绑定 item 视图携带来的参数，可以为空。
     */
    void onBindViewHolder(@NonNull RecyclerAdapter<D> adapter, @Nullable F item, @NonNull ViewTypeHolder holder, List<Object> payloads);

    /**
     * 表示与指定的 {@link ViewTypeHolder} 的分离。
     *
     * @param adapter 表示与该视图关联的适配器。
     * @param holder  表示当前绑定的 {@link ViewTypeHolder} 实例。
     */
    void onUnbindViewHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewTypeHolder holder);


    /**
     * 数据类型与绑定类型相同的 ViewInjector。
     */
    interface Target<D> extends ViewInjector<D, D> {

    }

    /**
     * <?> 类型的 ViewInjector，使用 {@code Object} 作为泛型绑定适配器内的数据。
     */
    interface Any<D> extends ViewInjector<Object, D> {

    }

    /**
     * <? extends MultiViewTypeEntry> 类型的 ViewInjector，使用 {@link MultiViewTypeEntry} 作为泛型绑定适配器内的数据。
     * 它与 {@link Any} 最大的不同点在于，它的内容必须继承于 {@link MultiViewTypeEntry}。
     */
    interface MultiEntry<D extends MultiViewTypeEntry> extends ViewInjector<MultiViewTypeEntry, D> {

    }
}
