package com.iab.omid.library.pubnativenet.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Injects a json object representing a data change to the corresponding sessions.
 */
public class f extends com.iab.omid.library.pubnativenet.walking.a.a_2
{
    public f(b.b_2 dataSource, HashSet<String> ownerIds, JSONObject data, long duration)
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
                    session.f().k(logEvent, this.e);
                }
            }
        }
    }

    @Override
    public void b(final String result)
    {
        // A null or empty result means the payload matched the kept one, so nothing is injected.
        if (!TextUtils.isEmpty(result))
        {
            e(result);
        }

        // The listener is notified even when nothing was injected, so the queue keeps moving.
        super.b(result);
    }

    public String d(Object... params)
    {
        // When the new payload matches the kept one, return null so no session receives a repeat.
        if (com.iab.omid.library.pubnativenet.d.b.l(this.d, this.b_3.b()))
        {
            return null;
        }

        // inform the data source of the result.
        this.b_3.a(this.d);

        // return the result
        String dataString;
        dataString = this.d.toString();

        return dataString;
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
