/*
 * Infers a click on a full-screen ad from the app process going to the background. While
 * registered, a process ON_PAUSE runs the callback if the screen is on, the keyguard is unlocked
 * and no home or recents press has been seen since the last ON_START. A system-dialog broadcast
 * receiver sets the home/recents flag, and the process lifecycle observer reads and clears it. The
 * constructor registers both, and recycle must be called to unregister them.
 */
package com.dorroto.sdk.amberadsdk.admob.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.renrafen.lib.config.GlobalConfig;

import java.util.Arrays;
import java.util.List;

public class AdMobClickMonitor {

    public static final String TAG = AdMobClickMonitor.class.getSimpleName();
    /**
     * Resolved from GlobalConfig at construction and used both to register the receiver and to
     * look up system services.
     */
    public final Context mContext = GlobalConfig.getInstance().getGlobalContext();

    /**
     * Set by the receiver and cleared on each ON_START.
     */
    public boolean isHomeOrRecentPressed = false;
    public Runnable mCallback;

    public AdMobClickMonitor(@NonNull Runnable callback) {
        mCallback = callback;
        mContext.registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleObserver);
    }

    /**
     * Field initializers run before the constructor body, so this receiver and the observer below
     * already exist when the constructor registers them.
     */
    public HomeWatcherReceiver mHomeKeyReceiver = new HomeWatcherReceiver();

    public LifecycleObserver mLifecycleObserver = new LifecycleObserver() {
        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart() {
            // Each return to the foreground starts a fresh check, so a home press from an earlier
            // trip to the background cannot suppress a later click.
            isHomeOrRecentPressed = false;
        }

        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        private void onPause() {
            // Example: the user taps the ad and another app opens while the screen is on, the
            // device is unlocked and no home key was pressed, so the callback fires. A prior home
            // press, a screen turning off or a lock screen blocks it.
            if (!isHomeOrRecentPressed && isScreenOn() && !isKeyguardLocked()) {
                mCallback.run();
            }
        }
    };

    public class HomeWatcherReceiver extends BroadcastReceiver {

        public static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        private HomeWatcherReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The reason extra may be null, in which case contains returns false and the flag
                // is left unchanged.
                List<String> home_recent = Arrays.asList(SYSTEM_DIALOG_REASON_HOME_KEY, SYSTEM_DIALOG_REASON_RECENT_APPS);
                if (home_recent.contains(reason)) {
                    isHomeOrRecentPressed = true;
                }
            }
        }
    }


    /**
     * Nulls each field after removing it, so a second call does nothing. Nothing re-registers
     * afterwards, so the instance stops reporting.
     */
    public void recycle() {
        if (mHomeKeyReceiver != null) {
            mContext.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
        if (mLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(mLifecycleObserver);
            mLifecycleObserver = null;
        }
    }

    private boolean isKeyguardLocked(){
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    //判断是屏幕否亮
    private boolean isScreenOn(){
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }
}
