/*
 * Holds the views of a checkable child row: an icon, a name, and a checkbox whose text shows the
 * formatted size. bind fills every view from a SizeSelector. setCheckedState touches only the
 * checkbox, so a check change can be shown without a full rebind. create inflates the row layout
 * without attaching it to the parent.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckBox;
import com.file.explorer.widget.CheckedState;

public final class MultiPartChildViewHolder extends CheckableChildViewHolder {
    public final CheckBox checkBox;
    public final ImageView iconView;
    public final TextView nameView;

    public MultiPartChildViewHolder(View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(R.id.icon);
        this.nameView = itemView.findViewById(R.id.name);
        this.checkBox = itemView.findViewById(R.id.checkbox);
    }

    public void bind(Context context, SizeSelector selector) {
        CheckedState state = selector.getCheckedState();
        this.checkBox.setChecked(state);
        this.nameView.setText(selector.name());
        SizeFormatter.UnitSize unitSize = SizeFormatter.formatSize(selector.getSize());
        // The label is the value followed directly by its unit, with no space between them.
        this.checkBox.setText(unitSize.value + unitSize.unit);
        this.iconView.setImageDrawable(selector.getIcon());
    }

    public static MultiPartChildViewHolder create(@LayoutRes int layoutRes, ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new MultiPartChildViewHolder(view);
    }

    @Override
    public void setCheckedState(CheckedState state) {
        this.checkBox.setChecked(state);
    }
}
