package com.renrafen.lib.ticker;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.renrafen.lib's TimeTickerManager: its tickers' main-thread handler, under the
 * short name its callers use (h).
 */
public class TimeTickerManager {

    public abstract static class AbsTimeTickerRunnable implements Runnable {

        public static final Handler h = new Handler(Looper.getMainLooper());
    }
}
