/*
 * Implements Clean by launching AsyncTasks on the shared thread pool. A junk scan starts four scan
 * tasks that all report to one JunkScanCallback, plus a countdown timer that stops them after the
 * timeout. Big-file, per-app cache and similar-picture scans each run one task. Each start reads
 * its callback and settings at that moment, so setters must be called first. The context is a
 * static field shared by all instances and cleared by cancel and every stop method, so later junk
 * or per-app scans return silently until a new CleanTask is constructed.
 */
package com.cloud.cleanjunksdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.cloud.cleanjunksdk.ad.AssetDatabaseLoader;
import com.cloud.cleanjunksdk.bigfile.BigFileScanStatus;
import com.cloud.cleanjunksdk.bigfile.BigFileScanTask;
import com.cloud.cleanjunksdk.similar.SimilarScanStatus;

import java.util.ArrayList;

/**
 * public API class of task
 */
public final class CleanTask implements Clean {

    /**
     * Static, so constructing any CleanTask replaces the context seen by every instance and by
     * getAppContext callers.
     */
    public static Context appContext;

    public JunkScanCallback junkCallback;

    public BigFileScanCallBack bigFileCallback;
    public com.cloud.cleanjunksdk.cache.CacheScanTask cacheTask;
    public com.cloud.cleanjunksdk.ad.CacheScanTask advTask;

    public com.cloud.cleanjunksdk.filescan.JunkScanTask fileTask;

    public com.cloud.cleanjunksdk.residual.ResidualScanTask residualTask;
    public CountDownTimer timeoutTimer;
    /**
     * Milliseconds; the default of 60000 gives a 60-second junk-scan limit and is used as both the
     * timer duration and its tick interval.
     */
    public int timeout = 60000;

    public CleanTask(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * start Junk scan(cache scan, AD scan, Junk file scan)
     */
    @Override
    public void startJunkScan() {

        // With no callback or no context, nothing starts and no error is reported.
        if (junkCallback == null)
            return;
        if (appContext == null) {
            return;
        }

        // Databases are unpacked from assets on every start; if that fails, onError(4001) is
        // raised and no task or timer starts.
        boolean isSuccess = AssetDatabaseLoader.unpackDatabases(appContext);
        if (!isSuccess) {
            junkCallback.onError(4001, new Throwable("4001"));
        } else {

            cacheTask = new com.cloud.cleanjunksdk.cache.CacheScanTask(junkCallback);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the four tasks run in parallel
            // instead of queuing on AsyncTask's serial default.
            cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // scan advertise cache
            advTask = new com.cloud.cleanjunksdk.ad.CacheScanTask(junkCallback);
            advTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            //scan junk files
            fileTask = new com.cloud.cleanjunksdk.filescan.JunkScanTask(junkCallback);
            fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // scan residual file
            residualTask = new com.cloud.cleanjunksdk.residual.ResidualScanTask(junkCallback);
            residualTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // CountDownTimer posts through a Handler, so this start call must come from a thread
            // with a Looper; only onFinish in CleanTaskTimer does any work.
            timeoutTimer = new CleanTaskTimer(timeout, timeout);
            timeoutTimer.start();
        }

    }

    /**
     * start scan cache for a certain app
     *
     * @param pkgList app package name array
     */
    @Override
    public void startSpecificCache(ArrayList<String> pkgList) {

        if (cacheSpecificCallback == null)
            return;
        if (appContext == null) {
            return;
        }
        // Unlike startJunkScan, a failed unpack here returns without telling the callback.
        boolean isSuccess = AssetDatabaseLoader.unpackDatabases(appContext);
        if (!isSuccess) {
            return;
        } else {
            cacheForOneTask = new com.cloud.cleanjunksdk.cacheforone.CacheScanTask(cacheSpecificCallback, pkgList);
            cacheForOneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * set similar pics scan callback.
     */
    @Override
    public void setSimilarCallback(SimilarScanCallBack callback) {
        this.similarCallback = callback;
    }

    /**
     * cancel junk scan tasks
     */
    @Override
    public void cancel() {


        // Only tasks still in RUNNING status are stopped; each one first gets its own stop signal
        // (stopScan, silent or cancelled) before cancel(true) interrupts its thread.
        if (null != cacheTask && AsyncTask.Status.RUNNING == cacheTask.getStatus()) {
            cacheTask.stopScan();
            cacheTask.cancel(true);

        }

        if (null != advTask && AsyncTask.Status.RUNNING == advTask.getStatus()) {
            advTask.silent = true;
            advTask.cancel(true);
        }
        if (null != fileTask && AsyncTask.Status.RUNNING == fileTask.getStatus()) {
            fileTask.cancelled = true;
            fileTask.cancel(true);
        }

        if (null != residualTask && AsyncTask.Status.RUNNING == residualTask.getStatus()) {
            // The residual task's database is closed before cancelling, and only if it is still
            // open.
            if (null != residualTask.database && residualTask.database.isOpen())
                residualTask.database.close();
            residualTask.cancel(true);
        }

        // Cancelling the timer keeps onTimeout from firing after the scan has been cancelled.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        // Once the callback and context are cleared, startJunkScan returns at once until both are
        // set again, the context only through a new CleanTask.
        if (null != junkCallback) {
            junkCallback = null;
        }

        if (null != appContext) {
            appContext = null;
        }
    }

    /* big file scan task */
    public BigFileScanTask bigFileTask;
    public long bigFileSizeLimit;

    /**
     * start big file scan
     */
    @Override
    public void startBigFileScan() {
        // Resets the shared static progress state so a new scan does not start from the previous
        // run's byte count and path.
        BigFileScanStatus.scannedBytes = 0L;
        BigFileScanStatus.currentPath = "";

        bigFileTask = new BigFileScanTask(bigFileCallback);
        // A limit of 0 means unset, so the task keeps its own default minSize.
        if (bigFileSizeLimit != 0) {
            bigFileTask.minSize = bigFileSizeLimit;
        }
        bigFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setBigFileSizeLimit(long sizeLimitInBytes) {
        // Bytes; read only when startBigFileScan runs, so a change during a scan does not affect
        // it.
        bigFileSizeLimit = sizeLimitInBytes;
    }

    /**
     * stop big file scan task
     */
    @Override
    public void stopBigFileScan() {
        // The cancelled flag plus cancel(true) are both set, as in cancel(), so the task can stop
        // through either.
        if (null != bigFileTask && AsyncTask.Status.RUNNING == bigFileTask.getStatus()) {
            bigFileTask.cancelled = true;
            bigFileTask.cancel(true);
        }

        if (null != bigFileCallback) {
            bigFileCallback = null;
        }

        // Clearing the static context also stops later junk and per-app scans on every instance.
        if (null != appContext) {
            appContext = null;
        }
    }

    @Override
    public void setBigFileCallback(BigFileScanCallBack callback) {
        bigFileCallback = callback;
    }

    /* for specific app cache */
    public CacheSpecificCallback cacheSpecificCallback;
    public com.cloud.cleanjunksdk.cacheforone.CacheScanTask cacheForOneTask;

    @Override
    public void setCacheSpecificCallback(CacheSpecificCallback callback) {
        cacheSpecificCallback = callback;
    }

    @Override
    public void setJunkScanCallback(JunkScanCallback callback) {
        junkCallback = callback;
    }


    @Override
    public void setTimeout(int timeout) {
        // Milliseconds; it takes effect at the next startJunkScan, where the timer is built.
        this.timeout = timeout;
    }

    /* for similar pic scan */
    public SimilarScanCallBack similarCallback;
    public com.cloud.cleanjunksdk.similar.PicSimilarityTask similarTask;

    @Override
    public void startSimilarScan() {

        // Clears the shared current path so progress shown for a new scan does not begin with the
        // last run's file.
        SimilarScanStatus.currentPath = "";
        similarTask = new com.cloud.cleanjunksdk.similar.PicSimilarityTask(similarCallback);
        similarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void stopSimilarScan() {

        // silent is set before cancelling, as for the ad task in cancel().
        if (null != similarTask && AsyncTask.Status.RUNNING == similarTask.getStatus()) {
            similarTask.silent = true;
            similarTask.cancel(true);
        }

        if (null != similarCallback) {
            similarCallback = null;
        }

        if (null != appContext) {
            appContext = null;
        }
    }

    @Override
    public void stopSpecificCache() {

        // The per-app task is marked silent and its open database is closed before cancel(true).
        if (null != cacheForOneTask && AsyncTask.Status.RUNNING == cacheForOneTask.getStatus()) {
            cacheForOneTask.silent = true;
            if (null != cacheForOneTask.database && cacheForOneTask.database.isOpen())
                cacheForOneTask.database.close();
            cacheForOneTask.cancel(true);
        }

        if (null != cacheSpecificCallback) {
            cacheSpecificCallback = null;
        }

        if (null != appContext) {
            appContext = null;
        }
    }


    /**
     * Inner class, so onFinish reads the outer fields as they are when time runs out, not when the
     * timer was created.
     */
    private class CleanTaskTimer extends CountDownTimer {

        CleanTaskTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {

            // The same three tasks that cancel() stops are stopped the same way; the residual task
            // is left to run here.
            if (cacheTask != null && AsyncTask.Status.RUNNING == cacheTask.getStatus()) {
                cacheTask.stopScan();
                cacheTask.cancel(true);
            }
            if ((advTask != null) && (advTask.getStatus() == AsyncTask.Status.RUNNING)) {
                advTask.silent = true;
                advTask.cancel(true);
            }

            if (null != fileTask && AsyncTask.Status.RUNNING == fileTask.getStatus()) {
                fileTask.cancelled = true;
                fileTask.cancel(true);
            }

            // On timeout the callback receives onTimeout, not onScanFinish.
            if (junkCallback != null) {
                junkCallback.onTimeout();
            }
        }
    }

}
