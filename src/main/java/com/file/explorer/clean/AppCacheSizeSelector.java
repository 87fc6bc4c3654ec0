/*
 * Represents one app's row in an expandable cache list. It is a parent node holding
 * CacheFileSelector children and sits under a JunkGroup. Its checked state is either derived from
 * the children by updateCheckedState or pushed down to them by setCheckedStateAll. Size,
 * visibility, package name and description are set by the caller after construction. The row
 * always reports itself as expanded and enabled, and the expand and enable setters do nothing.
 */
package com.file.explorer.clean;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

import java.util.ArrayList;
import java.util.List;

public class AppCacheSizeSelector implements SizeSelector,
        Parent<CacheFileSelector> {

    /**
     * The constructor's package string becomes the display name, while the separate packageName
     * field drives the icon.
     */
    public final String title;
    public final PackageManager packageManager;
    public final ArrayList<CacheFileSelector> children = new ArrayList<>();
    public JunkGroup parent;
    /**
     * Stays null until it is set or derived, so getCheckedState can return null.
     */
    public CheckedState checkedState;
    public boolean visible = true;
    public long size;
    public String packageName;
    public String description;

    public AppCacheSizeSelector(PackageManager packageManager, String pkg) {
        this.title = pkg;
        this.packageManager = packageManager;
    }

    @Override
    public String name() {
        return title;
    }

    @Override
    public Drawable getIcon() {
        // With no package name there is no icon; a package that is not installed also yields null,
        // because the lookup's exception is swallowed.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return packageManager.getApplicationIcon(packageName);
            } catch (Throwable ignored) {

            }
        }
        return null;
    }

    @Override
    public void setCheckedState(CheckedState state) {
        this.checkedState = state;
    }

    /**
     * Combines the children's states: all CHECKED gives CHECKED, all UNCHECKED gives UNCHECKED,
     * and a mix or any INDETERMINATE child gives INDETERMINATE. For example, CHECKED, CHECKED,
     * UNCHECKED stops at the third child with INDETERMINATE and does not look at the rest.
     */
    public void updateCheckedState() {
        // No children counts as UNCHECKED, not INDETERMINATE.
        if (children.isEmpty()) {
            this.checkedState = CheckedState.UNCHECKED;
            return;
        }
        CheckedState state = null;
        for (SizeSelector child : children) {
            CheckedState childState = child.getCheckedState();
            if (state == null) {
                state = childState;
                continue;
            }
            if (state == childState && state != CheckedState.INDETERMINATE) {
                continue;
            }
            this.checkedState = CheckedState.INDETERMINATE;
            return;
        }

        this.checkedState = state;
    }

    /**
     * Passing INDETERMINATE unchecks each CacheFileSelector child, which only stores checked or
     * not, while this node keeps INDETERMINATE; nothing recomputes it afterwards.
     */
    public void setCheckedStateAll(CheckedState state) {
        for (CacheFileSelector child : children) {
            child.setCheckedState(state);
        }
        this.checkedState = state;
    }

    @Override
    public CheckedState getCheckedState() {
        return this.checkedState;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getPath() {
        return description;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void addChild(CacheFileSelector path) {
        // The child is given its parent before it is added, so its getParent works as soon as
        // addChild returns.
        path.attachParent(this);
        this.children.add(path);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public List<CacheFileSelector> getChildren() {
        // Returns the live list, so changes made through it show up in getChildCount and
        // updateCheckedState.
        return children;
    }

    @Override
    public boolean isExpand() {
        return true;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void setExpand(boolean expanded) {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public final int getType() {
        // Uses the same type value, 4, as CacheFileSelector.
        return 4;
    }

    @Override
    public void attachParent(Parent parent) {
        // The cast throws ClassCastException for any parent that is not a JunkGroup.
        this.parent = (JunkGroup) parent;
    }

    @Override
    public JunkGroup getParent() {
        return parent;
    }
}
