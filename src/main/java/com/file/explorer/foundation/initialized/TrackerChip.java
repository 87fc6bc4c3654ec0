package com.file.explorer.foundation.initialized;

import android.app.Application;

import androidx.arch.core.config.AppEnvironment;
import androidx.arch.core.module.Chip;
import androidx.arch.core.module.Module;
import androidx.arch.crash.track.CrashTracker;
import androidx.arch.log.track.AndroidLogger;
import androidx.arch.log.track.LogTracker;

/**
 * Log chip requirements.
 */
public class TrackerChip implements Chip {

    /**
     * Loggers are added only at creation; onDestroy does not remove them.
     */
    @Override
    public void onCreate(Application context, Module owner) {
        //Turn on the output log in debug mode
        if (AppEnvironment.DEBUG) {
            LogTracker.addLog(new AndroidLogger());
        }
        // Uncaught exceptions open the tracker's error screen.
        new CrashTracker.Builder(context).restoreDefaultSettings().startTrack();
    }

    @Override
    public void onDestroy(Application context, Module owner) {

    }

}
