/*
 * Row holder for a child item that remembers which group and child it was last bound to.
 */
package androidx.arch.ui.recycler.expand;

import android.view.View;

import androidx.arch.ui.recycler.holder.ViewTypeHolder;

public class ChildViewHolder extends ViewTypeHolder {
    /**
     * Set by ExpandableAdapter on each bind and read back by the child click handler; both start
     * at 0.
     */
    public int groupPosition;
    public int childPosition;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
