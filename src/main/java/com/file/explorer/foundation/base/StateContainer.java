/*
 * Implemented by objects that accept a StateLayoutManager to drive.
 */
package com.file.explorer.foundation.base;

import androidx.arch.ui.state.StateLayoutManager;

public interface StateContainer {
    void bindStateLayout(StateLayoutManager stateLayoutManager);
}
