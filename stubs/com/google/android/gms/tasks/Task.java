package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task (outside code): a result that completes once; listeners
 * added after completion are called at once.
 */
public class Task<TResult> {

    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private boolean mSuccessful;
    private TResult mResult;
    private Exception mException;

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.complete(true, result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.complete(false, null, exception);
        return task;
    }

    private void complete(boolean successful, TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> listeners;
        synchronized (this) {
            if (mComplete) {
                return;
            }
            mComplete = true;
            mSuccessful = successful;
            mResult = result;
            mException = exception;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!mComplete) {
                mListeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public synchronized boolean isComplete() {
        return mComplete;
    }

    public synchronized boolean isSuccessful() {
        return mComplete && mSuccessful;
    }

    public synchronized TResult getResult() {
        return mResult;
    }

    public synchronized Exception getException() {
        return mException;
    }
}
