package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * A Handler for the trackers' polling: posted runnables carry what 0, so hasMessages(0) and
 * removeMessages(0) see and cancel a pending poll.
 */
public class WeakHandler extends Handler {

    public WeakHandler(@NonNull Looper looper) {
        super(looper);
    }
}
