package com.file.explorer.clean;

import com.file.explorer.widget.CheckedState;

/**
 * Reports a check state change at a group and child position.
 */
public interface OnGroupCheckChangedListener {
    void onCheckChanged(int groupPosition, int childPosition, CheckedState checkedState);
}
