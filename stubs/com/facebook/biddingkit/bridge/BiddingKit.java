package com.facebook.biddingkit.bridge;

import android.content.Context;

/**
 * Stand-in for Facebook's bidding kit entry point (outside code), under the short names its
 * caller uses: c() initializes, f() sets debug mode. Both only keep their values.
 */
public class BiddingKit {

    private static volatile Context sContext;
    private static volatile boolean sDebug;

    public static void c(Context context) {
        sContext = context;
    }

    public static void f(boolean debug) {
        sDebug = debug;
    }
}
