/*
 * Stand-in for com.renrafen.lib.screen.ScreenStatusManager of the maker's base library (not
 * served; obfuscated names): f() the instance, d(listener) adds a listener that hears the screen
 * go on and off (ACTION_SCREEN_ON / ACTION_SCREEN_OFF, received on the context GlobalConfig holds).
 */
package com.renrafen.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renrafen.lib.config.GlobalConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenStatusManager {

    private static final ScreenStatusManager sInstance = new ScreenStatusManager();

    private final List<OnScreenStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
            for (OnScreenStatusListener listener : listeners) {
                if (on) {
                    listener.a(context);
                } else {
                    listener.b(context);
                }
            }
        }
    };

    public static ScreenStatusManager f() {
        return sInstance;
    }

    public void d(OnScreenStatusListener listener) {
        listeners.add(listener);
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (!registered && context != null) {
            registered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
        }
    }
}
