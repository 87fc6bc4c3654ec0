package com.file.explorer.widget;

/**
 * The three states of a check box that stands for a set: all, none, or some of its items checked.
 */
public enum CheckedState {
    CHECKED,
    UNCHECKED,
    INDETERMINATE
}
