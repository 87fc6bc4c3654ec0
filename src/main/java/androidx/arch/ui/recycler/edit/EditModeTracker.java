/*
 * Keeps one edit mode for a RecyclerView and pushes a per-row edit state into each attached
 * EditModeViewHolder, both when a row is attached and when the mode changes. The constructor
 * registers the tracker as a child attach listener, so newly attached rows get their state without
 * any adapter call, while setEditMode walks the rows already attached. Subclasses map mode and
 * position to a state through getEditModeState and react through the onAttach and onDetach hooks.
 */
package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 区分列表管理化编辑
 */
public class EditModeTracker implements RecyclerView.OnChildAttachStateChangeListener {
    public static final int EDIT_STATE_NONE = 0;
    /**
     * Default mode; with the base getEditModeState the pushed state is the mode itself, so a fresh
     * holder at state 0 receives onEditStateChanged(0, -1) on its first attach.
     */
    public static final int EDIT_MODE_NONE = -1;

    public final RecyclerView mRecyclerView;

    public int mEditMode = EDIT_MODE_NONE;

    public EditModeTracker(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(this);
    }

    public final void cancelEditMode() {
        setEditMode(EDIT_MODE_NONE);
    }

    public final void checkEditMode(int mode) {
        if (mEditMode != mode) {
            throw new IllegalArgumentException("Wrong EditMode:" + mode + ",please set EditMode first");
        }
    }

    public final void detach() {
        mRecyclerView.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void finalize() throws Throwable {
        detach();
        super.finalize();
    }

    public final int getEditMode() {
        return mEditMode;
    }

    /**
     * Hook for per-row states; the base version returns the mode unchanged for every position.
     */
    public int getEditModeState(int editMode, int position) {
        return editMode;
    }

    public final boolean isEditMode(int mode) {
        return mEditMode == mode;
    }

    public void onAttach(EditModeViewHolder child, int position) {

    }

    @Override
    public final void onChildViewAttachedToWindow(@NonNull View view) {
        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        if (!(viewHolder instanceof EditModeViewHolder)) {
            return;
        }
        EditModeViewHolder holder = (EditModeViewHolder) viewHolder;
        int position = holder.getLayoutPosition();
        // Rows without a layout position get no state push, but onAttach below still runs with
        // NO_POSITION.
        if (position != RecyclerView.NO_POSITION) {
            holder.track(getEditModeState(mEditMode, position));
        }
        onAttach(holder, position);
    }

    @Override
    public final void onChildViewDetachedFromWindow(@NonNull View view) {
        onDetach(view);
    }

    public void onDetach(View child) {
    }

    public final void setEditMode(int editMode) {
        // Repeating the current mode is a no-op, so no holder sees a change.
        if (mEditMode == editMode) {
            return;
        }
        mEditMode = editMode;
        // Only attached children are updated here; rows attached later pick up the new mode in
        // onChildViewAttachedToWindow.
        int size = mRecyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
            if (viewHolder instanceof EditModeViewHolder) {
                int position = viewHolder.getLayoutPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ((EditModeViewHolder) viewHolder).track(getEditModeState(mEditMode, position));
                }
            }
        }
    }
}
