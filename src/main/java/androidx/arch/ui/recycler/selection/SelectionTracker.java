/*
 * Contract for tracking which entries of a list are selected, addressed either by data index or by
 * the entry itself, with identity given by the SelectionEntry key. EDIT_STATE_SELECTED and
 * EDIT_STATE_UNSELECTED are the values passed to rows as their edit state, and EDIT_MODE_SELECTION
 * is the edit mode that selection operations require.
 */
package androidx.arch.ui.recycler.selection;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.mark.SelectionEntry;

import java.util.List;
import java.util.Set;

public interface SelectionTracker<T extends SelectionEntry<K>, K> {
    /**
     * 已选中的元素
     */
    int EDIT_STATE_SELECTED = 1;
    /**
     * 未选中的元素
     */
    int EDIT_STATE_UNSELECTED = 2;

    /**
     * 开启元素选择
     */
    int EDIT_MODE_SELECTION = 0;

    /**
     * 取消所有选择
     */
    void clearSelections();

    void deSelectItem(int index);

    void deSelectItem(T item);

    int firstSelectionIndex();

    T firstSelectionItem();

    List<Integer> getSelectedIndices();

    List<T> getSelectedItems();

    /**
     * 获取选择的唯一标识的数量
     */
    int getSelectionKeySize();

    Set<K> getSelectionKeys();

    boolean isSelected(T item);

    int lastSelectionIndex();

    T lastSelectionItem();

    void selectAll();

    void selectItem(int index);

    void selectItem(T item);

    void setSelectedIndices(int... indices);

    void setSelectedItems(List<T> items);

    void setSelectionEnable(boolean enable);

    void addObserver(@NonNull SelectionObserver observer);
}
