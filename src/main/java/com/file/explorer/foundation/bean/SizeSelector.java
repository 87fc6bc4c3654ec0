package com.file.explorer.foundation.bean;

import android.graphics.drawable.Drawable;

import androidx.arch.ui.recycler.expand.Child;

import com.file.explorer.widget.CheckedState;

/**
 * One selectable junk entry of the clean list (a file, a folder or an app's cache): its name, icon,
 * size, path, type and tri-state check.
 */
public interface SizeSelector extends Child {

    String name();

    Drawable getIcon();

    void setCheckedState(CheckedState state);

    CheckedState getCheckedState();

    long getSize();

    String getPath();

    int getType();

    default boolean isVisible() {
        return true;
    }

    default String getFilePath() {
        return getPath();
    }

    default boolean isGroup() {
        return false;
    }

    default boolean isDisabled() {
        return false;
    }

    default boolean isMultiPart() {
        return false;
    }
}
