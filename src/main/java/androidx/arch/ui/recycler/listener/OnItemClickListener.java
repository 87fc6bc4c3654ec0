package androidx.arch.ui.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc: item点击监听
 *
 */
public interface OnItemClickListener {
    /**
     * item点击
     *
     * @param adapter
     * @param holder   点击的item
     * @param position item位置
     */
    void onItemClicked(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int position);
}
