package com.iab.omid.library.pubnativenet.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the ad session registry of OMID, as bundled in PubNative HyBid (outside code), under
 * its build name: a() the registry, c() its active sessions. Plain: no session is ever started,
 * since no ad is shown.
 */
public class a_2 {

    private static final a_2 sInstance = new a_2();

    private final ArrayList<com.iab.omid.library.pubnativenet.adsession.a_2> mActiveSessions = new ArrayList<>();

    public static a_2 a() {
        return sInstance;
    }

    public Collection<com.iab.omid.library.pubnativenet.adsession.a_2> c() {
        return Collections.unmodifiableCollection(mActiveSessions);
    }
}
