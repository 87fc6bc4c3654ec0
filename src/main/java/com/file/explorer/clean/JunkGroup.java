/*
 * Groups SizeSelector children under one expandable list header and tracks a tri-state check plus
 * the total size of checked children. checkedSize is updated incrementally by addSelector,
 * toggleChild and setCheckedState, and refresh rebuilds it from scratch. checkedState is always
 * derived from the children through updateCheckedState, apart from the explicit setCheckedState.
 * selectedCount and iconRes are only stored and returned.
 */
package com.file.explorer.clean;

import androidx.arch.ui.recycler.expand.Group;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

public final class JunkGroup extends Group<SizeSelector> {
    public CheckedState checkedState;
    public long checkedSize;
    public int selectedCount;
    public int iconRes;

    public JunkGroup(String title) {
        super(title);
        this.checkedState = CheckedState.UNCHECKED;
    }

    /**
     * An empty group is UNCHECKED. If every child shares one state, the group takes that state.
     * Any mismatch, or any INDETERMINATE child after the first, gives INDETERMINATE. For example,
     * CHECKED, CHECKED, UNCHECKED returns INDETERMINATE at the third child.
     */
    private CheckedState computeCheckedState() {
        if (this.children.isEmpty()) {
            return CheckedState.UNCHECKED;
        }

        CheckedState state = null;
        for (SizeSelector selector : this.children) {
            CheckedState childState = selector.getCheckedState();
            if (state == null) {
                state = childState;
            } else if (state != childState || state == CheckedState.INDETERMINATE) {
                state = CheckedState.INDETERMINATE;
                break;
            }
        }

        return state;
    }

    /**
     * Only non-group children that are already CHECKED add to checkedSize. The group state is not
     * recomputed here, so callers use refresh or updateCheckedState afterwards.
     */
    public void addSelector(SizeSelector selector) {
        if (!selector.isGroup() && selector.getCheckedState() == CheckedState.CHECKED) {
            this.checkedSize += selector.getSize();
        }

        this.addChild(selector);
    }

    public boolean isChecked() {
        return this.checkedState != CheckedState.UNCHECKED;
    }

    public CheckedState getCheckedState() {
        return this.checkedState;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public long getCheckedSize() {
        return this.checkedSize;
    }

    public void updateCheckedState() {
        this.checkedState = this.computeCheckedState();
    }

    public int indexOfChild(SizeSelector selector) {
        return this.children.indexOf(selector);
    }

    /**
     * Applies the state to every child and sums every child's size, without the isGroup filter
     * used by addSelector and refresh. With children of 100 and 50, CHECKED gives 150 and
     * UNCHECKED gives 0.
     */
    public void setCheckedState(CheckedState state) {
        long total = 0L;
        for (SizeSelector selector : this.children) {
            long childSize;
            if (selector instanceof AppCacheSizeSelector) {
                selector.setCheckedState(state);
                childSize = selector.getSize();
            } else {
                selector.setCheckedState(state);
                childSize = selector.getSize();
            }
            total += childSize;
        }
        // Any state other than UNCHECKED, INDETERMINATE included, records the full total.
        this.checkedSize = state == CheckedState.UNCHECKED ? 0 : total;
        this.checkedState = state;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    /**
     * Recomputes the check state and the checked size from the children, which the models add
     * with addChild while the scan runs.
     */
    public void refresh() {
        long total = 0L;
        for (SizeSelector selector : this.children) {
            if (!selector.isGroup() && selector.getCheckedState() == CheckedState.CHECKED) {
                total += selector.getSize();
            }
        }
        this.checkedSize = total;
        this.updateCheckedState();
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setCheckedSize(long checkedSize) {
        this.checkedSize = checkedSize;
    }

    /**
     * Flips the child between CHECKED and UNCHECKED, and an INDETERMINATE child becomes CHECKED.
     * An AppCacheSizeSelector pushes the new state to its own children and returns their count,
     * while other selectors return 0. For a CacheFileSelector, its parent selector recomputes its
     * state.
     */
    public int toggleChild(SizeSelector selector) {
        boolean wasChecked = selector.getCheckedState() == CheckedState.CHECKED;
        CheckedState newState;
        int childCount = 0;
        if (wasChecked) {
            newState = CheckedState.UNCHECKED;
        } else {
            newState = CheckedState.CHECKED;
        }

        selector.setCheckedState(newState);
        if (selector instanceof AppCacheSizeSelector) {
            ((AppCacheSizeSelector) selector).setCheckedStateAll(newState);
            childCount = 0 + ((AppCacheSizeSelector) selector).getChildCount();
        } else if (selector instanceof CacheFileSelector) {
            AppCacheSizeSelector parent = ((CacheFileSelector) selector).getParent();
            if (parent != null) {
                parent.updateCheckedState();
            }
        }
        // The group size moves by the child's full size. Toggling an unchecked child of 50 in a
        // group at 300 gives 350.
        if (wasChecked) {
            this.checkedSize -= selector.getSize();
        } else {
            this.checkedSize += selector.getSize();
        }

        this.updateCheckedState();
        return childCount;
    }
}
