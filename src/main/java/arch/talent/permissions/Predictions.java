package arch.talent.permissions;

import android.os.Looper;

/**
 * Conditions about the calling thread.
 */
public final class Predictions {
    private Predictions() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
