package androidx.arch.ui.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * desc: item长按监听
 *
 */
public interface OnItemLongClickListener {
    /**
     * item长按点击
     *
     * @param adapter
     * @param holder   长按点击的item
     * @param position item位置
     */
    void onItemLongClicked(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int position);
}
