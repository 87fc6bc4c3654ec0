/*
 * Holds the header row of an expandable group list, showing the group's name and rotating an arrow
 * to show whether the group is expanded or collapsed.
 */
package com.file.explorer.security;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.expand.Group;
import androidx.arch.ui.recycler.expand.GroupViewHolder;

public class SecurityGroupViewHolder extends GroupViewHolder {
  public final TextView nameView;
  public final ImageView arrowView;

  public SecurityGroupViewHolder(View itemView) {
    super(itemView);
    nameView = itemView.findViewById(R.id.categoryName);
    arrowView = itemView.findViewById(R.id.list_item_genre_arrow);
  }

  /**
   * 创建一个分组视图
   *
   * @param resId 布局资源id
   * @param parent 父view
   * @return 分组view
   */
  public static SecurityGroupViewHolder create(@LayoutRes int resId, ViewGroup parent) {
    // Inflated without attaching to the parent, because the recycler attaches the view itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    return new SecurityGroupViewHolder(view);
  }

  public void bind(Group<?> genre) {
    // Only the group's name is bound; the holder keeps no reference to the group.
    nameView.setText(genre.name);
  }

  /** 展开时箭头旋转到180度。 */
  @Override public void expand() {
    arrowView.setRotation(180f);
  }

  /** 收起时箭头旋转回0度。 */
  @Override public void collapse() {
    arrowView.setRotation(0f);
  }
}
