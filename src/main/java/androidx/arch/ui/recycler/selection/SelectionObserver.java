package androidx.arch.ui.recycler.selection;

/**
 * 选中状态改变的监听器
 */
public interface SelectionObserver {
    /**
     * 选中状态改变时调用
     */
    void onSelectionChanged();
}
