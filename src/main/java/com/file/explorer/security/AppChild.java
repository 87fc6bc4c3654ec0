/*
 * Holds one scanned app's display data: a fixed name, packages and risk level, plus optional text
 * fields that buildDescription joins into one line. An app counts as installed when
 * installedPackage is non-empty.
 */
package com.file.explorer.security;

import android.text.TextUtils;

import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

public final class AppChild implements Child {
  public final String appName;
  public final String installedPackage;
  public final String packageName;
  public final int riskLevel;

  public String summary;
  public String detail;
  public String category;

  public AppChild(String appName, String installedPackage, String packageName, int riskLevel) {
    this.appName = appName;
    this.installedPackage = installedPackage;
    this.packageName = packageName;
    this.riskLevel = riskLevel;
  }

  @Override
  public Parent<? extends Child> getParent() {
    // No parent is kept, since attachParent ignores its argument, so this always returns null.
    return null;
  }

  @Override
  public void attachParent(Parent<? extends Child> parent) {
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public boolean isInstalled() {
    return !TextUtils.isEmpty(installedPackage);
  }

  /**
   * Appends each non-empty part followed by a space. Detail "Trojan" with only a category set
   * gives "Trojan " plus the formatted category and a trailing space. With all three empty it
   * returns an empty string.
   */
  public String buildDescription() {
    StringBuilder description = new StringBuilder();
    if (!TextUtils.isEmpty(detail)) {
      description.append(detail).append(" ");
    }
    if (!TextUtils.isEmpty(category)) {
      description.append(Resource.getString(R.string.security_category, category)).append(" ");
    }
    if (!TextUtils.isEmpty(summary)) {
      description.append(Resource.getString(R.string.security_summary, summary)).append(" ");
    }
    return description.toString();
  }
}
