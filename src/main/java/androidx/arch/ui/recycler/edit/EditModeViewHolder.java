/*
 * Holds the edit state last pushed by EditModeTracker and reports each real change through
 * onEditStateChanged.
 */
package androidx.arch.ui.recycler.edit;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

public class EditModeViewHolder extends ViewTypeHolder {
    public int mEditState = EditModeTracker.EDIT_STATE_NONE;

    public EditModeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(int position) {

    }

    public void onEditStateChanged(int oldMode, int mode) {

    }

    /**
     * Equal states are dropped, so onEditStateChanged runs only on a change and receives the old
     * and new state.
     */
    public final void track(int state) {
        if (mEditState == state) {
            return;
        }
        final int oldState = mEditState;
        mEditState = state;
        onEditStateChanged(oldState, mEditState);
    }
}
