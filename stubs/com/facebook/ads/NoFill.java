package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Facebook Audience Network stand-in (outside code): every load is answered, on the
 * main thread, with AdError.NO_FILL.
 */
final class NoFill {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        sMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
