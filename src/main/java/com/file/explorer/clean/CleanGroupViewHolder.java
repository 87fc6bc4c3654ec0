/*
 * Holds one group header row: its name, icon, checked size and tri-state checkbox, plus an arrow
 * that bind leaves alone and that expand and collapse rotate. A checkbox click passes the holder's
 * positions and the checkbox's reported state to the registered listener. While the group is not
 * yet enabled, a loading view stands in for the checkbox.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.expand.GroupViewHolder;

import com.file.explorer.foundation.view.CupertinoLoadingView;
import com.file.explorer.widget.CheckBox;
import com.file.explorer.widget.CheckedState;

public class CleanGroupViewHolder extends GroupViewHolder {
    public final ImageView arrowView;
    public final ImageView iconView;

    public final CheckBox checkBox;
    public final TextView categoryName;

    public CupertinoLoadingView loadingView;

    public OnGroupCheckChangedListener listener;

    public CleanGroupViewHolder(View itemView) {
        super(itemView);
        categoryName = itemView.findViewById(R.id.categoryName);
        checkBox = itemView.findViewById(R.id.checkedBox);
        loadingView = itemView.findViewById(R.id.progressBar);
        arrowView = itemView.findViewById(R.id.list_item_genre_arrow);
        iconView = itemView.findViewById(R.id.icon_junk);
        // The state is read when the click happens; if no listener is set, the click reaches
        // nothing.
        checkBox.setOnClickListener(v -> {
            CheckedState checkedState = checkBox.getCheckedState();
            if (listener != null) {
                listener.onGroupCheckChanged(getEventPosition(), getGroupPosition(), checkedState);
            }
        });
    }

    public static CleanGroupViewHolder create(@LayoutRes int layoutId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new CleanGroupViewHolder(view);
    }

    public void setListener(OnGroupCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void expand() {
        // 展开后，向上旋转
        arrowView.setRotation(180);
    }

    @Override
    public void collapse() {
        // 闭合后，向下旋转
        arrowView.setRotation(0);
    }

    public void bind(Context context, JunkGroup group) {
        if (loadingView != null) {
            // Once the group is enabled, the loading view is taken out of the layout and set to
            // null, so later binds skip this block and the checkbox stays visible.
            if (group.isEnable()) {
                loadingView.setVisibility(View.GONE);
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                loadingView = null;
                checkBox.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the checkbox's space, so the row layout does not shift when it
                // appears.
                checkBox.setVisibility(View.INVISIBLE);
            }
        }
        categoryName.setText(group.name);
        iconView.setImageResource(group.getIconRes());

        SizeFormatter.UnitSize unitSize = SizeFormatter.formatSize(group.getCheckedSize());
        // Value and unit are joined with no separator.
        checkBox.setText(unitSize.value + unitSize.unit);

        CheckedState checkedState = group.getCheckedState();
        checkBox.setChecked(checkedState);
    }
}
