/*
 * Wraps one junk path reported by the clean SDK as a checkable leaf row under an
 * AppCacheSizeSelector. Its description, path and size are copied once at construction. The check
 * state is a single boolean, so the row can only be CHECKED or UNCHECKED.
 */
package com.file.explorer.clean;

import android.graphics.drawable.Drawable;

import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.cloud.cleanjunksdk.cache.PathBean;
import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckedState;

public class CacheFileSelector implements SizeSelector {

    public final String label;
    public final long size;
    public final String path;
    public boolean checked;
    public AppCacheSizeSelector parent;

    public CacheFileSelector(PathBean junk) {
        this.label = junk.getJunkDesc();
        this.path = junk.getCleanPath();
        this.size = junk.getSize();
    }

    @Override
    public String name() {
        return label;
    }

    @Override
    public Drawable getIcon() {
        return Resource.getDrawable(com.file.explorer.foundation.R.mipmap.ic_explorer_folder);
    }

    @Override
    public void setCheckedState(CheckedState state) {
        // Only CHECKED sets the flag; UNCHECKED and INDETERMINATE both clear it.
        checked = state == CheckedState.CHECKED;
    }

    @Override
    public CheckedState getCheckedState() {
        return checked ? CheckedState.CHECKED : CheckedState.UNCHECKED;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean isVisible() {
        // Always false, unlike AppCacheSizeSelector, which defaults to visible.
        return false;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public void attachParent(Parent<? extends Child> parent) {
        // A parent of any other type is ignored, and the previous parent stays attached.
        if (parent instanceof AppCacheSizeSelector) {
            this.parent = (AppCacheSizeSelector) parent;
        }
    }

    @Override
    public AppCacheSizeSelector getParent() {
        return parent;
    }
}
