package com.iab.omid.library.pubnativenet.adsession;

import com.iab.omid.library.pubnativenet.publisher.AdSessionStatePublisher;

/**
 * Stand-in for an ad session of OMID, as bundled in PubNative HyBid (outside code), under its
 * build name: e() its id, f() the publisher that carries events and state to the session's
 * verification scripts.
 */
public abstract class a_2 {

    public abstract String e();

    public abstract AdSessionStatePublisher f();
}
