/*
 * Declares the callbacks an adapter hands off for each row: pick a view type for a position,
 * create a holder for that type, and bind and unbind it, plus attach and detach from the inherited
 * monitor. The finder methods look up a binder by class or by view type. isEnableLoadMore tells
 * whether a load-more row is in use.
 */
package androidx.arch.ui.recycler.provider;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.ViewMonitor;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

public interface ViewTypeProvider<D> extends ViewMonitor<D> {
    void onBindViewHolder(RecyclerAdapter<D> adapter,
                          int position,
                          @NonNull ViewTypeHolder holder,
                          List<Object> payloads);

    ViewTypeHolder onCreateViewHolder(RecyclerAdapter<D> adapter,
                                      @NonNull ViewGroup parent,
                                      int viewType);


    /**
     * 获取当前 position 下的视图类型
     *
     * @param position 当前分发的数据集中对应的 position
     * @return position 对应的视图类型
     */
    int getItemViewType(RecyclerAdapter<D> adapter, int position);

    void onUnbindViewHolder(RecyclerAdapter<D> adapter,
                            @NonNull ViewTypeHolder holder);


    AbstractBinder<D, ?> findViewBinderByClass(Class<?> clazz);

    AbstractBinder<D, ?> findViewBinderByType(int viewType);

    boolean isEnableLoadMore();

}
