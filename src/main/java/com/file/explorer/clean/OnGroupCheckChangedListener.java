/*
 * Callback reporting a group's new check state together with its event and group positions.
 */
package com.file.explorer.clean;

import com.file.explorer.widget.CheckedState;

public interface OnGroupCheckChangedListener {
    void onGroupCheckChanged(int eventPosition, int groupPosition, CheckedState checkedState);
}
