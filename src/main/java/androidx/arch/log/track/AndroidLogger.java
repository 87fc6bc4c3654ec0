package androidx.arch.log.track;

import android.util.Log;

/**
 * 输出到Logcat
 */
public class AndroidLogger implements LogTracker.Logger {

    @Override
    public void log(int priority, String message) {
        Log.println(priority, LogTracker.TAG, String.valueOf(message));
    }
}
