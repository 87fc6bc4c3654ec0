package com.iab.omid.library.pubnativenet.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Base async task.
 * The last used json payload may be kept by a {@link b_2}, so that an equal payload can be skipped.
 * <br/>
 * To use it:
 * <ul>
 *     <li>Create a new instance</li>
 *     <li>Assign a {@link a_2} by the a method</li>
 *     <li>Call c with an executor</li>
 * </ul>
 * After the task is done, it notifies the listener.
 */
public abstract class b extends AsyncTask
{
    public a_2 a;

    public final b_2 b_3;

    public b(b_2 dataSource)
    {
        this.b_3 = dataSource;
    }

    /**
     * @param listener It will be called after the task is done.
     */
    public void a(a_2 listener)
    {
        this.a = listener;
    }

    /**
     * Called on the main thread from onPostExecute; subclasses inject the result first and then
     * call this to release the queue.
     */
    public void b(final String result)
    {
        if (this.a != null)
        {
            // The listener must be told even when the result is null, or a queue waiting on this
            // task never moves on.
            this.a.a(this);
        }
    }

    /**
     * Runs on the given executor rather than the shared default one, so the caller controls
     * ordering.
     */
    public void c(ThreadPoolExecutor queable)
    {
        this.executeOnExecutor(queable);
    }

    @Override
    public void onPostExecute(Object o)
    {
        // Every subclass returns a String or null from doInBackground, so this cast holds.
        b((String) o);
    }

    /**
     * Keeps a json payload, so that an equal one need not be reported again.
     */
    public interface b_2
    {
        /**
         * To update the json payload.
         *
         * @param payload the new payload
         */
        void a(JSONObject payload);

        /**
         * To pull the json payload.
         *
         * @return json payload currently kept.
         */
        JSONObject b();

    }

    /**
     * Notify the task is finished
     */
    public interface a_2
    {
        /**
         * The function the listener registers to be notified back the task is done.
         *
         * @param task the finished task
         */
        void a(b task);
    }
}
