/*
 * A named group holding its children in a list and keeping its expand state as the FLAG_EXPAND bit
 * of an int flag field, beside a separate enable flag.
 */
package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;
import java.util.List;

public class Group<Ch extends Child> implements Parent<Ch> {
    public static final int FLAG_EXPAND = 1;

    public final List<Ch> children = new ArrayList<>();
    public final String name;
    public int flag;
    /**
     * Starts false, so the adapter's default click toggle ignores the group until it is enabled,
     * for example by ExpandableList.checkAndRemove.
     */
    public boolean isEnable = false;

    public Group(String name) {
        this.name = name;
    }

    /**
     * The child is linked to this group before it is added.
     */
    public final void addChild(Ch child) {
        child.attachParent(this);
        children.add(child);
    }

    public void addFlag(int flag) {
        this.flag |= flag;
    }

    public final Ch getChild(int childPosition) {
        return children.get(childPosition);
    }

    @Override
    public final int getChildCount() {
        return children.size();
    }

    /**
     * Returns the live list, so editing it changes the row count without any adapter notification.
     */
    @Override
    public final List<Ch> getChildren() {
        return children;
    }

    @Override
    public final boolean isEnable() {
        return isEnable;
    }

    @Override
    public final boolean isExpand() {
        return (flag & FLAG_EXPAND) != 0;
    }

    public void removeFlag(int flag) {
        this.flag = this.flag & (~flag);
    }

    @Override
    public final void setEnable(boolean enbale) {
        this.isEnable = enbale;
    }

    @Override
    public final void setExpand(boolean expand) {
        if (expand) {
            addFlag(FLAG_EXPAND);
        } else {
            removeFlag(FLAG_EXPAND);
        }
    }
}
