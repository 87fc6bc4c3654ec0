package androidx.arch.util.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * Focuses the view and opens the keyboard on it, forced when asked (it then stays open until
     * hidden explicitly).
     */
    public static void showKeyboard(View view, boolean forced) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
