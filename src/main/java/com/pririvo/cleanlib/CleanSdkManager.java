/*
 * Runs a junk scan by starting a cache task and a file task together on a two-thread pool, with
 * one main-thread handler carrying their results and a scan timeout. Callers set a callback,
 * optionally a timeout, then call start. stop cancels both tasks, drops the timeout and clears the
 * callback, so each run needs setCallback again.
 */
package com.pririvo.cleanlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pririvo.task.TaskState;
import com.pririvo.task.cache.CacheTask;
import com.pririvo.task.file.FileTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CleanSdkManager implements ICleanManager {

    /**
     * Volatile so the double-checked creation in getInstance(Context) gives other threads a fully
     * built object.
     */
    public static volatile CleanSdkManager instance;

    public Context context;

    public JunkScanCallback callback;

    public CacheTask cacheTask;
    public FileTask fileTask;
    /**
     * Read at each start; stop restores DEFAULT_TIMEOUT_MILLIS, so a custom timeout must be set
     * again before every run.
     */
    public long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    public static final long DEFAULT_TIMEOUT_MILLIS = 30000L;
    public static final int MSG_SCAN_TIMEOUT = 100;

    // Reports the timeout and stops the running scan.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCAN_TIMEOUT) {
                if (callback != null) {
                    callback.onTimeout();
                }
                CleanSdkManager.getInstance(CleanSdkManager.getInstance().context).stop();
            }
        }
    };

    /**
     * Two threads, so the cache task and the file task run at the same time.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static CleanSdkManager getInstance() {
        return instance;
    }

    public static CleanSdkManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CleanSdkManager.class) {
                if (instance == null) {
                    instance = new CleanSdkManager(context);
                }
            }
        }
        return instance;
    }

    public CleanSdkManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void start() {
        // Without a callback nothing starts and no timeout is armed.
        if (callback == null) {
            return;
        }
        // A task still running from an earlier start is cancelled and stops at its next state
        // check.
        if (cacheTask != null && cacheTask.getState() == TaskState.STATE_RUNNING) {
            cacheTask.cancel();
            cacheTask = null;
        }
        if (fileTask != null && fileTask.getState() == TaskState.STATE_RUNNING) {
            fileTask.cancel();
            fileTask = null;
        }
        cacheTask = new CacheTask(handler, callback);
        fileTask = new FileTask(handler, callback);
        // The tasks are Callable but not Runnable, so submit runs their call() methods.
        executor.submit(cacheTask);
        executor.submit(fileTask);
        // Replaces any earlier timeout; with the default, onTimeout fires 30000 ms later unless
        // stop runs first, since the tasks finishing does not remove it.
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, timeoutMillis);
    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
        if (cacheTask != null) {
            cacheTask.cancel();
        }
        if (fileTask != null) {
            fileTask.cancel();
        }
        // Each task keeps its own callback reference, so results already posted to the handler are
        // still delivered.
        callback = null;
    }

    @Override
    public void setCallback(JunkScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setTimeout(long timeoutMills) {
        this.timeoutMillis = timeoutMills;
    }
}
