package com.file.explorer.manager.space.clean.bean;

import androidx.annotation.DrawableRes;

/**
 * One tool card (clean, boost, security, battery, cpu): its id, icon, title and action text, and
 * the function that writes its description from the current readings.
 */
public final class ToolKit {

    public interface Describer {
        /**
         * @param refresh true for a quick figure that need not read the device again
         */
        String describe(ToolKit kit, boolean refresh);
    }

    public final Describer describer;
    public final int id;
    public final String title;
    @DrawableRes
    public final int icon;
    public final String actionText;
    // the figure behind the description (the battery card's running apps)
    public int count;

    public ToolKit(Describer describer, int id, String title, @DrawableRes int icon, String actionText) {
        this.describer = describer;
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.actionText = actionText;
    }

    public String getDescription() {
        return describer.describe(this, false);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getTotal() {
        return count;
    }
}
