/*
 * Maps flat list positions to groups and children, where a collapsed group takes one row and an
 * expanded group one row plus one per child. Every lookup walks the groups from the start and
 * reads their current expand state, so nothing is cached and a changed group shows up on the next
 * call.
 */
package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandableList<CI extends Child, GI extends Parent<? extends CI>> {
    public final List<GI> mGroups;

    public ExpandableList(List<GI> groups) {
        // A shallow copy: later edits to the caller's list are not seen, but the group objects are
        // shared.
        mGroups = new ArrayList<>(groups);
    }

    private int getGroupItemCount(int groupPosition) {
        final GI group = mGroups.get(groupPosition);
        return getGroupItemCount(group);
    }

    private int getGroupItemCount(Parent<? extends CI> group) {
        if (group.isExpand()) {
            return group.getChildCount() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Enables every group it visits and drops those without children; nothing is notified, since
     * this class holds no adapter.
     */
    public void checkAndRemove() {
        final Iterator<GI> iterator = mGroups.iterator();
        while (iterator.hasNext()) {
            final Parent<? extends CI> parent = iterator.next();
            parent.setEnable(true);
            if (parent.getChildCount() <= 0) {
                iterator.remove();
            }
        }
    }

    public GI getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    /**
     * Example: with group 0 expanded over 2 children and group 1 collapsed, group 1 starts at row
     * 3.
     */
    public int getListPosition(int groupPosition) {
        int listPosition = 0;
        for (int index = 0; index < groupPosition; index++) {
            listPosition += getGroupItemCount(index);
        }
        return listPosition;
    }

    // Type 0 is a group row, type 1 a child row; a group row has child position -1.
    public Position getPosition(int listPosition) {
        // With the groups above, row 2 gives child 1 of group 0 and row 3 gives group 1; a row at
        // or past the visible count throws.
        final int listLimit = listPosition;
        int value = listLimit;
        for (int index = 0; index < mGroups.size(); index++) {
            final int groupItemCount = getGroupItemCount(index);
            if (value == 0) {
                return Position.obtain(0, index, -1, listLimit);
            }
            if (value < groupItemCount) {
                return Position.obtain(1, index, value - 1, listLimit);
            }
            value -= groupItemCount;
        }
        throw new RuntimeException("Unknown state");
    }

    public int getVisibleItemCount() {
        int sum = 0;
        for (GI group : mGroups) {
            sum += getGroupItemCount(group);
        }
        return sum;
    }

    public int indexGroup(GI group) {
        return mGroups.indexOf(group);
    }
}
