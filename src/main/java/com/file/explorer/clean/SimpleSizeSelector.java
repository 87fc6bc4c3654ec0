/*
 * Represents a single junk entry as a leaf SizeSelector. The display name and type are fixed at
 * construction, while size, path and icon resource are set afterwards. The check is stored as a
 * boolean, so it only ever reports CHECKED or UNCHECKED. attachParent stores the owning JunkGroup,
 * which getParent returns.
 */
package com.file.explorer.clean;

import android.graphics.drawable.Drawable;

import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

public final class SimpleSizeSelector implements SizeSelector {
    public boolean checked;
    public final String displayName;
    public int iconRes;
    public JunkGroup parentGroup;
    public long size;
    public String path;
    public final int type;

    public SimpleSizeSelector(String displayName, int type) {
        this.displayName = displayName;
        this.type = type;
    }

    @Override
    public String getFilePath() {
        return this.path;
    }

    @Override
    public void attachParent(Parent<? extends Child> parent) {
        // Any parent that is not a JunkGroup fails this cast with a ClassCastException.
        this.parentGroup = (JunkGroup)parent;
    }

    @Override
    public CheckedState getCheckedState() {
        // INDETERMINATE is never reported, because only the boolean flag is kept.
        return this.checked ? CheckedState.CHECKED : CheckedState.UNCHECKED;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public void setCheckedState(CheckedState state) {
        // Any state other than CHECKED, INDETERMINATE included, is stored as unchecked.
        this.checked = state == CheckedState.CHECKED;
    }

    @Override
    public Drawable getIcon() {
        // The drawable is resolved from iconRes on every call rather than cached.
        return Resource.getDrawable(this.iconRes);
    }

    @Override
    public JunkGroup getParent() {
        return this.parentGroup;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public String name() {
        return this.displayName;
    }

    public String getPath() {
        return this.path;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
