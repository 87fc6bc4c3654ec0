/*
 * Stand-in for com.renrafen.lib.tools.ToolUtils of the maker's base library (not served): unit
 * conversions the app calls.
 */
package com.renrafen.lib.tools;

import android.content.Context;

public final class ToolUtils {

    private ToolUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    /**
     * c(): dp to whole px (as dp2px).
     */
    public static int c(Context context, float dp) {
        return dp2px(context, dp);
    }
}
