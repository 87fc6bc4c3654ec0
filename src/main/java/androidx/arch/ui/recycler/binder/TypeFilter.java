package androidx.arch.ui.recycler.binder;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * 用于判断指定位置的数据是否属于某个 Binder 的处理范围。
 * <p>
 * 开发者可实现该接口去配置自定义 Binder 的生效范围。
 */
public interface TypeFilter<D> {

    /**
     * 判断指定索引的对象是否属于当前过滤器对应的类型。
     *
     * @param adapter  表示被确定类型的对象所在的适配器。
     * @param position 当前判断类型的对象位置索引值。
     * @return 如果 {@code position} 位置的数据属于该类型，则返回 {@code true} ，否则 {@code false}
     */
    boolean typeOf(RecyclerAdapter<D> adapter, int position);
}
