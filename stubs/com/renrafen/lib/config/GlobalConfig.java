/*
 * Stand-in for com.renrafen.lib.config.GlobalConfig of the maker's base library (not served): the
 * process-wide holder of the application context and of the server-domain configuration, with the
 * members the app calls.
 */
package com.renrafen.lib.config;

import android.content.Context;

import com.renrafen.lib.config.domain.AmberDomainConfig;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;
    private AmberDomainConfig domainConfig;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        globalContext = app != null ? app : context;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setDomainConfig(AmberDomainConfig domainConfig) {
        this.domainConfig = domainConfig;
    }
}
