package com.file.explorer.widget;

/**
 * The state of a tri-state check: a group is INDETERMINATE while only some of its children are
 * checked.
 */
public enum CheckedState {
    UNCHECKED,
    CHECKED,
    INDETERMINATE
}
