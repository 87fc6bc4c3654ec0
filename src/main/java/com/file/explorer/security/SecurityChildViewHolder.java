/*
 * Binds an AppChild into a list row and colours it by risk level: 8 and above is danger, 6 to 7 is
 * risk, and anything lower is safe. Danger and risk rows offer uninstall for installed apps and
 * delete otherwise; safe rows offer open only when the app is installed.
 */
package com.file.explorer.security;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.ChildViewHolder;
import androidx.arch.utils.UnitUtils;

public class SecurityChildViewHolder extends ChildViewHolder {
  /**
   * Resolved once when the class loads and shared by every holder.
   */
  public static final int colorDanger =
      Resource.getColor(R.color.securityColorDanger);
  public static final int colorRisk =
      Resource.getColor(R.color.securityColorRisk);
  public static final int colorSafe =
      Resource.getColor(R.color.securityColorSafe);
  /**
   * A stroke of one density-independent pixel, converted to pixels.
   */
  public static final int strokeWidth = UnitUtils.dp2px(1.0F);

  public final TextView appNameView;
  public final TextView packageNameView;
  public final TextView descriptionView;
  public final TextView actionButton;

  public static SecurityChildViewHolder create(@LayoutRes int itemView, ViewGroup parent) {
    return new SecurityChildViewHolder(
      LayoutInflater.from(parent.getContext())
          .inflate(itemView, parent, false));
  }

  public void setActionListener(View.OnClickListener listener) {
    actionButton.setOnClickListener(listener);
  }

  public SecurityChildViewHolder(View itemView) {
    super(itemView);

    appNameView = itemView.findViewById(R.id.tv_app_name);
    packageNameView = itemView.findViewById(R.id.tv_pkg_name);
    descriptionView = itemView.findViewById(R.id.virusDescription);
    actionButton = itemView.findViewById(R.id.actionButton);
  }

  public void bind(AppChild appChild) {
    appNameView.setText(appChild.appName);
    // Shows the installed package name when there is one, otherwise the packageName field.
    if (appChild.isInstalled()) {
      packageNameView.setText(appChild.installedPackage);
    } else {
      packageNameView.setText(appChild.packageName);
    }
    descriptionView.setText(appChild.buildDescription());

    // The cast requires the button background to be a GradientDrawable. mutate gives this view its
    // own drawable state, so changing the stroke does not recolour other buttons that share the
    // same background.
    GradientDrawable d = (GradientDrawable) actionButton.getBackground().mutate();
    // Every branch sets text colour, stroke, label and visibility, because a recycled holder would
    // otherwise keep the previous row's look. For example, riskLevel 7 falls into the risk branch
    // and shows the button again even if a safe, uninstalled row had hidden it.
    if (appChild.riskLevel >= 8) {
      actionButton.setTextColor(colorDanger);
      descriptionView.setTextColor(colorDanger);
      d.setStroke(strokeWidth, colorDanger);
      if (appChild.isInstalled()) {
        actionButton.setText(R.string.security_uninstall);
      } else {
        actionButton.setText(R.string.security_delete);
      }
      actionButton.setVisibility(View.VISIBLE);
    } else if (appChild.riskLevel >= 6) {
      actionButton.setTextColor(colorRisk);
      d.setStroke(strokeWidth, colorRisk);
      descriptionView.setTextColor(colorRisk);
      actionButton.setVisibility(View.VISIBLE);
      if (appChild.isInstalled()) {
        actionButton.setText(R.string.security_uninstall);
      } else {
        actionButton.setText(R.string.security_delete);
      }
    } else {
      actionButton.setTextColor(colorSafe);
      d.setStroke(strokeWidth, colorSafe);
      descriptionView.setTextColor(colorSafe);
      actionButton.setText(R.string.security_open);

      actionButton.setVisibility(appChild.isInstalled() ? View.VISIBLE : View.GONE);
    }
  }
}
