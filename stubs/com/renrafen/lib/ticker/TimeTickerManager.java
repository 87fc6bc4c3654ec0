/*
 * Stand-in for com.renrafen.lib.ticker.TimeTickerManager of the maker's base library (not served;
 * called by its obfuscated names): runs registered tickers on the main thread. w() is the instance,
 * z(context, ticker) starts a ticker; a ticker's e(context, id) runs every interval for as long as
 * it returns true.
 */
package com.renrafen.lib.ticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeTickerManager {

    private static final TimeTickerManager sInstance = new TimeTickerManager();
    private final AtomicInteger ids = new AtomicInteger();

    public static TimeTickerManager w() {
        return sInstance;
    }

    public void z(Context context, AbsTimeTickerRunnable ticker) {
        ticker.id = ids.incrementAndGet();
        if (ticker.runNow) {
            AbsTimeTickerRunnable.h.post(ticker);
        } else {
            AbsTimeTickerRunnable.h.postDelayed(ticker, ticker.intervalMs);
        }
    }

    public abstract static class AbsTimeTickerRunnable implements Runnable {

        public static final Handler h = new Handler(Looper.getMainLooper());

        public final Context context;
        public final String tag;
        public final boolean runNow;
        public final boolean repeat;
        public final long intervalMs;
        public int id;

        public AbsTimeTickerRunnable(Context context, String tag, boolean runNow, boolean repeat, long intervalMs) {
            this.context = context;
            this.tag = tag;
            this.runNow = runNow;
            this.repeat = repeat;
            this.intervalMs = intervalMs;
        }

        /**
         * One tick; false stops the ticker.
         */
        public abstract boolean e(Context context, int id);

        @Override
        public void run() {
            if (e(context, id) && repeat) {
                h.postDelayed(this, intervalMs);
            }
        }
    }
}
