package com.iab.omid.library.pubnativenet.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Task that carries a json payload for the sessions whose ids are in the given set.
 */
public abstract class a_2 extends b
{
    public final HashSet<String> c;
    public final JSONObject d;
    public final long e;

    public a_2(b.b_2 dataSource, HashSet<String> ownerIds, JSONObject data, long duration)
    {
        super(dataSource);
        // The id set is copied so later changes to the caller's set do not change which sessions
        // receive this payload.
        this.c = new HashSet<>(ownerIds);
        this.d = data;
        this.e = duration;
    }
}
