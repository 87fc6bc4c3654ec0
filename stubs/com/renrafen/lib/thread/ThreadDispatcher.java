package com.renrafen.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.renrafen.lib's ThreadDispatcher, under the short names its callers use: e()
 * runs on a background thread, c() on the main thread.
 */
public class ThreadDispatcher {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void e(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    public static void c(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
