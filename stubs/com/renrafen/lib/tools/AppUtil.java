package com.renrafen.lib.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for com.renrafen.lib's AppUtil: a() the app's label, and the screen's size in px.
 */
public class AppUtil {

    public static String a(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
