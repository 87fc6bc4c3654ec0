package com.iab.omid.library.pubnativenet.walking.a;

/**
 * Task that clears the payload of its source and has no result.
 */
public class d_2 extends b
{

    public d_2(b.b_2 dataSource)
    {
        super(dataSource);
    }

    public String d(Object... params)
    {
        // clear the payload kept by the source.
        this.b_3.a(null);
        // A null result makes the base class only notify the listener.
        return null;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        return d(params);
    }

}
