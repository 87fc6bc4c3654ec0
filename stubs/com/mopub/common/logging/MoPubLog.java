package com.mopub.common.logging;

import android.util.Log;

/**
 * Stand-in for MoPub's MoPubLog (outside code): writes to the log.
 */
public class MoPubLog {

    public enum LogLevel {
        DEBUG, INFO, NONE
    }

    public enum AdapterLogEvent {
        CUSTOM, SHOW_ATTEMPTED, LOAD_ATTEMPTED, LOAD_FAILED
    }

    public static void log(AdapterLogEvent event, Object... args) {
        StringBuilder sb = new StringBuilder(event.name());
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.d("MoPub", sb.toString());
    }
}
