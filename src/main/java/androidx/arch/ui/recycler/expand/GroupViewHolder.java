/*
 * Row holder for a group; the adapter stores the bound group position and calls expand or collapse
 * on every bind to match the group's state.
 */
package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

public abstract class GroupViewHolder extends ViewTypeHolder {
    public int groupPosition;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void collapse();

    public abstract void expand();

    public final int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
