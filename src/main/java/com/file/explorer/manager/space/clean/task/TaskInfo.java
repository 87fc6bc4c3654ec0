package com.file.explorer.manager.space.clean.task;

import android.graphics.drawable.Drawable;

/**
 * One app found running by a toolkit scan; enabled means it is checked for the boost, battery or
 * cpu action.
 */
public class TaskInfo {

    public final String packageName;
    public final String appName;
    public final Drawable icon;
    public boolean enabled = true;

    public TaskInfo(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
