package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

/**
 * {@link ViewTypeCreator} 类，该类主要用于创建一个 holder 对象。
 * <p>
 * - onCreateViewHolder  用于创建 {@link ViewTypeHolder} 对象，该方法将决定View 如何创建。
 *
 * @see ViewTypeHolder
 */
public interface ViewTypeCreator<D> {


    /**
     * 表示创建一个 {@link ViewTypeHolder} 对象。
     *
     * @param adapter 表示与该视图关联的适配器。
     * @param parent  表示该视图的父容器。
     * @return 返回一个新创建的 {@link ViewTypeHolder} 实例。
     */
    @NonNull
    ViewTypeHolder onCreateViewHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewGroup parent);

    /**
     * <?> 类型的 ViewTypeCreator，使用 {@code Object} 作为泛型绑定适配器内的数据。
     */
    interface Any extends ViewTypeCreator<Object> {

    }

    /**
     * <? extends MultiViewTypeEntry> 类型的 ViewTypeCreator，使用 {@link MultiViewTypeEntry} 作为泛型绑定适配器内的数据。
     */
    interface MultiEntry extends ViewTypeCreator<MultiViewTypeEntry> {

    }

}
