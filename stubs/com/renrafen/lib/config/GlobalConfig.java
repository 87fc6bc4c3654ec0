package com.renrafen.lib.config;

import android.content.Context;

/**
 * Stand-in for com.renrafen.lib's GlobalConfig (the maker's base library, not served): holds the
 * application context the app gives it at start.
 */
public class GlobalConfig {

    private static final GlobalConfig sInstance = new GlobalConfig();

    private volatile Context mGlobalContext;

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mGlobalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }
}
