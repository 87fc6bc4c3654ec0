/*
 * Runs background work on one two-thread pool shared by all instances and posts each result to the
 * main thread through a Handler. Each instance tracks only its latest Future, which
 * runOnBackground cancels before submitting the next job.
 */
package androidx.arch.ui.recycler.data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DefaultAsyncDispatcher implements AsyncDispatcher {
    public static final Object sExecutorLock = new Object();
    public static final MainThreadExecutor mMainThreadExecutor = new MainThreadExecutor();
    public static ExecutorService sDiffExecutor;
    public Future<?> mFuture = null;

    /**
     * Lazily creates the shared pool; the lock with a second null check keeps concurrent first
     * calls from creating two pools.
     */
    private ExecutorService getBackgroundExecutor() {
        if (sDiffExecutor == null) {
            synchronized (sExecutorLock) {
                if (sDiffExecutor == null) {
                    sDiffExecutor = Executors.newFixedThreadPool(2);
                }
            }
        }
        return sDiffExecutor;
    }

    @Override
    public void cancelCurrent() {
        if (mFuture != null) {
            // cancel(false) stops a job that has not started but lets a running one finish and
            // still post its result, so callers must ignore stale results themselves.
            mFuture.cancel(false);
            mFuture = null;
        }
    }

    @Override
    public <T> void runOnBackground(Callable<T> background, Callback<T> foreground) {
        cancelCurrent();
        Future<?> future = getBackgroundExecutor().submit(() -> {
            // If the computation throws, the exception stays in the Future and the callback is
            // never posted.
            T result = background.call();
            mMainThreadExecutor.execute(() -> foreground.onResult(result));
            return result;
        });
        mFuture = future;
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mHandler.post(command);
        }
    }
}
