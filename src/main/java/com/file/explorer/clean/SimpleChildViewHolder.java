/*
 * Holds the views of a checkable child row with a checkbox that shows the formatted size, a name
 * and an icon. bind fills these from a SizeSelector. For selector types 7 and 8 the picture is
 * loaded from the selector's file instead of its drawable. setCheckedState refreshes only the
 * checkbox, and create inflates the layout without attaching it to the parent.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.widget.CheckBox;
import com.file.explorer.widget.CheckedState;

public class SimpleChildViewHolder extends CheckableChildViewHolder {
    public final CheckBox checkBox;
    public final TextView nameView;
    public final PictureView iconView;

    public SimpleChildViewHolder(View view) {
        super(view);
        this.checkBox = view.findViewById(R.id.checkbox);
        this.nameView = view.findViewById(R.id.name);
        this.iconView = view.findViewById(R.id.icon);
    }



    public void bind(Context context, SizeSelector selector) {
        this.checkBox.setChecked(selector.getCheckedState());
        SizeFormatter.UnitSize unitSize = SizeFormatter.formatSize(selector.getSize());
        this.checkBox.setText(unitSize.value + unitSize.unit);
        this.nameView.setText(selector.name());
        if(selector.getType() != 8 && selector.getType() != 7) {
            this.iconView.setImageDrawable(selector.getIcon());
        } else {
            String url = "file://" + selector.getFilePath();
            this.iconView.loadImage(url, R.mipmap.ic_file_images);
        }

    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    public static SimpleChildViewHolder create(@LayoutRes int layoutRes, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new SimpleChildViewHolder(view);
    }

    @Override
    public void setCheckedState(CheckedState state) {
        this.checkBox.setChecked(state);
    }
}
