/*
 * Concrete binding for activity_uninstall. The static viewsWithIds table gives each view with an
 * id a slot in the array that mapBindings fills, and the constructor reads those slots into the
 * parent's fields. The layout binds no variables or expressions, so the dirty flags only record
 * that a first pass is pending, and executeBindings just clears them.
 */
package com.file.explorer.manager.space.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.file.explorer.manager.space.clean.R;

public class ActivityUninstallBindingImpl extends ActivityUninstallBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Slot 0 is kept for the root view, so the ids use slots 1 to 7 and mapBindings is asked
        // for 8 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.uninstall_layout_topbar, 1);
        viewsWithIds.put(R.id.img_app_uninstall, 2);
        viewsWithIds.put(R.id.btnSetting, 3);
        viewsWithIds.put(R.id.img_notify, 4);
        viewsWithIds.put(R.id.tv_reminder_tip, 5);
        viewsWithIds.put(R.id.exitBtn, 6);
        viewsWithIds.put(R.id.cleanBtn, 7);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1. Reads and
     * writes are synchronized on this.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityUninstallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    public ActivityUninstallBindingImpl(DataBindingComponent bindingComponent, View root,
     Object[] bindings) {
        // Slots follow viewsWithIds: for example btnSetting was put at 3, so bindings[3] becomes
        // settingButton, and uninstall_layout_topbar at 1 becomes topbarLayout. A field count of 0
        // means no observable fields are tracked.
        super(bindingComponent, root, 0,
            (android.widget.RelativeLayout) bindings[3],
            (android.widget.TextView) bindings[7],
            (android.widget.TextView) bindings[6],
            (android.widget.ImageView) bindings[2],
            (android.widget.ImageView) bindings[4],
            (android.widget.TextView) bindings[5],
            (android.widget.RelativeLayout) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag left from mapping, then setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
