package androidx.arch.utils;

import android.content.res.Resources;

/**
 * The screen's size.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
