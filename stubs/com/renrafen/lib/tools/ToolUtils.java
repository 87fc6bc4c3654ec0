package com.renrafen.lib.tools;

import android.content.Context;

/**
 * Stand-in for com.renrafen.lib's ToolUtils, under the short name its callers use: c() turns dp
 * into px.
 */
public class ToolUtils {

    public static int c(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
