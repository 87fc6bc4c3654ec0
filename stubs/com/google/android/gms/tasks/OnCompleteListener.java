package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnCompleteListener (outside code).
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
