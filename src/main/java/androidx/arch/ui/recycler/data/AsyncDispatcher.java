/*
 * Runs a computation in the background, passes its result to a callback, and cancels the pending
 * run.
 */
package androidx.arch.ui.recycler.data;

import java.util.concurrent.Callable;

public interface AsyncDispatcher {

    void cancelCurrent();

    <T> void runOnBackground(Callable<T> background, Callback<T> foreground);

    interface Callback<T> {
        void onResult(T result);
    }

}
