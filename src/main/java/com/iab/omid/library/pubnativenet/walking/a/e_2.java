/*
 * Turns its JSON payload into a string in the background, then in onPostExecute hands that string
 * and the duration e to each session whose e() is in the owner set, before notifying the finish
 * listener. Unlike f, it neither compares with nor updates the data source's kept payload.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Injects a json object representing an event.
 */
public class e_2 extends com.iab.omid.library.pubnativenet.walking.a.a_2
{
    public e_2(b.b_2 dataSource, HashSet<String> ownerIds, JSONObject data, long duration)
    {
        super(dataSource, ownerIds, data, duration);
    }

    /**
     * Search for active sessions with the owner ids. And inject the result there.
     */
    private void e(String logEvent)
    {
        com.iab.omid.library.pubnativenet.b.a_2 environment = com.iab.omid.library.pubnativenet.b.a_2.a();

        if (environment != null)
        {
            for (com.iab.omid.library.pubnativenet.adsession.a_2 session : environment.c())
            {
                if (this.c.contains(session.e()))
                {
                    session.f().p(logEvent, this.e);
                }
            }
        }
    }

    @Override
    public void b(final String result)
    {
        // Injection comes before super.b, since the listener may start the next queued task.
        e(result);
        super.b(result);
    }

    public String d(Object... params)
    {
        return this.d.toString();
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        return d(params);
    }

    @Override
    public void onPostExecute(Object o)
    {
        b((String) o);
    }

}
