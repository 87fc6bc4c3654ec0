/*
 * Stand-in for com.renrafen.lib.applive.AppLiveManager of the maker's base library (not served;
 * obfuscated names), which keeps the app's services alive by device-specific means. Plain: h()
 * the instance, b(service) names a service to keep, u() starts keeping them, which only logs.
 */
package com.renrafen.lib.applive;

import android.app.Service;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLiveManager {

    private static final AppLiveManager sInstance = new AppLiveManager();

    private final List<Class<? extends Service>> services = new CopyOnWriteArrayList<>();

    public static AppLiveManager h() {
        return sInstance;
    }

    public void b(Class<? extends Service> service) {
        services.add(service);
    }

    public void u() {
        Log.i("AppLiveManager", "keep alive " + services);
    }
}
