package androidx.arch.utils.base;

public final class TextUtils {
    private TextUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
