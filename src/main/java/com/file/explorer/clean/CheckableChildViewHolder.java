/*
 * Base view holder for child rows in the expandable list; each subclass must show a CheckedState.
 */
package com.file.explorer.clean;

import android.view.View;

import androidx.arch.ui.recycler.expand.ChildViewHolder;

import com.file.explorer.widget.CheckedState;

public abstract class CheckableChildViewHolder extends ChildViewHolder {

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setCheckedState(CheckedState state);
}
