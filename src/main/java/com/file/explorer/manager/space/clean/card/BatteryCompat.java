/*
 * Tracks the latest battery level and temperature from battery-changed broadcasts received on the
 * application context. The registered flag guards register and unregister, so calling either twice
 * neither adds a second receiver nor removes one that is absent. onAttached and onDetached call
 * them, and callers read the last stored values through the two getters.
 */
package com.file.explorer.manager.space.clean.card;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.Slice;

public final class BatteryCompat implements Slice {

    public boolean registered = false;

    // -126 marks that no temperature reading has been received
    public float temperature = -126.0f;
    /**
     * Stays 0 until the first broadcast arrives, and a broadcast with no level extra also sets it
     * back to 0.
     */
    public int batteryLevel;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra("level", 0);
            int temp = intent.getIntExtra("temperature", -126);
            // With no temperature extra, this returns early and keeps the previous reading rather
            // than writing the sentinel over it; for example, an extra of 315 would store 31.5.
            if (temp == -126) {
                return;
            } else {
                // the extra is reported in tenths of a degree
                temperature = (float) temp / 10.0f;
            }
        }
    };

    @Override
    public Class<?> getKeyClass() {
        return BatteryCompat.class;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        Application appContext = AppContextLike.getAppContext();
        IntentFilter intentfilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        appContext.registerReceiver(receiver, intentfilter);
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        AppContextLike.getAppContext().unregisterReceiver(receiver);
    }

    @Override
    public void onAttached() {
        register();
    }

    @Override
    public void onDetached() {
        unregister();
    }
}
