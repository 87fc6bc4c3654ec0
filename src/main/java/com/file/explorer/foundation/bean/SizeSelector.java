package com.file.explorer.foundation.bean;

import android.graphics.drawable.Drawable;

import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.widget.CheckedState;

/**
 * One entry of the junk list that can be checked for cleaning: a file, an app's cache or a group
 * of such entries, with its size.
 */
public interface SizeSelector extends Child {
    String name();

    Drawable getIcon();

    CheckedState getCheckedState();

    void setCheckedState(CheckedState state);

    long getSize();

    int getType();

    /**
     * A group stands for the entries under it and is not cleaned itself.
     */
    default boolean isGroup() {
        return this instanceof Parent;
    }

    /**
     * A disabled entry is left out of the clean even when checked.
     */
    default boolean isDisabled() {
        return false;
    }

    default boolean isVisible() {
        return true;
    }

    /**
     * The path to clean, or null when the entry is not one file or folder.
     */
    default String getPath() {
        return getFilePath();
    }

    /**
     * The entry's file, for entries that name one (its path).
     */
    default String getFilePath() {
        return null;
    }
}
