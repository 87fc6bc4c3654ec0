package androidx.arch.utils.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

/**
 * Values of theme attributes.
 */
public final class AttrUtils {
    private AttrUtils() {
    }

    /**
     * The dimension (in pixels) the context's theme gives the attribute; 0 when it gives none.
     */
    public static int getAttrDimen(Context context, @AttrRes int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Nullable
    public static Drawable getAttrDrawable(Context context, @AttrRes int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
