/*
 * Base for selection trackers that keep selection state for a RecyclerView whose adapter exposes a
 * DataSet. Selection is an edit mode: setSelectionEnable switches the inherited edit mode between
 * EDIT_MODE_SELECTION and -1. getEditModeState turns an item's selected flag into the state value
 * that refreshItemState hands to visible SelectionViewHolder rows. Subclasses decide what
 * isSelected means and call dispatchObservers after a change.
 */
package androidx.arch.ui.recycler.selection;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.edit.EditModeTracker;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicSelectionTracker<T extends SelectionEntry<K>, K>
        extends EditModeTracker implements SelectionTracker<T, K> {

    public final RecyclerView mRecyclerView;
    public final DataSet<T> mDataSet;
    public final List<SelectionObserver> mObservers = new ArrayList<>(1);

    public BasicSelectionTracker(RecyclerView recyclerView) {
        super(recyclerView);
        mRecyclerView = recyclerView;
        // The adapter must already be set, and must be a DataSetAdapter, before construction,
        // because the data set is captured once here; otherwise IllegalArgumentException is
        // thrown.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("build selection tracker must after set adapter");
        } else if (!(adapter instanceof DataSetAdapter<?>)) {
            throw new IllegalArgumentException("Adapter of recyclerview must be DataSetAdapter");
        }
        mDataSet = ((DataSetAdapter<T>) adapter).getDataSet();
    }

    public final void checkSelectionEnable() {
        checkEditMode(EDIT_MODE_SELECTION);
    }

    /**
     * 选中状态切换
     */
    public final void dispatchObservers() {
        // Observers are called newest first.
        for (int I = mObservers.size() - 1; I >= 0; I--) {
            mObservers.get(I).onSelectionChanged();
        }
    }

    @Override
    public final int getEditModeState(int type, int index) {
        // -1 表示不处于编辑模式
        if (type == -1) return 0;
        // Type -1 gives 0, which SelectionState.from maps to NONE; any other type needs index to
        // be a valid data set index.
        return isSelected(mDataSet.getItem(index))
                ? EDIT_STATE_SELECTED
                : EDIT_STATE_UNSELECTED;
    }

    public final boolean isSelectionDisable() {
        return !isEditMode(EDIT_MODE_SELECTION);
    }

    public final void refreshItemState(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView
                .findViewHolderForLayoutPosition(position);
        // Rows not laid out at this position, or not SelectionViewHolder, are skipped.
        if (!(holder instanceof SelectionViewHolder)) return;
        int editModeState = getEditModeState(getEditMode(), position);
        ((SelectionViewHolder) holder).track(editModeState);
    }

    @Override
    public final void addObserver(@NonNull SelectionObserver observer) {
        if (observer == null) throw new IllegalArgumentException("observer can not be null");
        mObservers.add(observer);
    }

    @Override
    public final void setSelectionEnable(boolean enable) {
        setEditMode(enable ? EDIT_MODE_SELECTION : -1);
    }
}
