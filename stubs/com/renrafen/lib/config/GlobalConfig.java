package com.renrafen.lib.config;

import android.content.Context;

/**
 * Stand-in for the maker's base library (com.renrafen.lib, not served): the process-wide holder of
 * the application context, with the members the clean SDK and the app call.
 */
public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        globalContext = context.getApplicationContext();
    }

    public Context getGlobalContext() {
        return globalContext;
    }
}
