package com.dorroto.sdk.amberadsdk.analytics.impression;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * A tracked view's state: whether it is in sight now, since when, and whether that changed since
 * it was last reported.
 */
public class AmberViewableWrapper<T> {

    @NonNull
    private final T mRealInstance;
    private long mCreatedTimestamp;
    private boolean mViewable;
    private boolean mLastCheckChangedViewable;

    public AmberViewableWrapper(@NonNull T realInstance) {
        mRealInstance = realInstance;
        mCreatedTimestamp = SystemClock.uptimeMillis();
    }

    @NonNull
    public T getRealInstance() {
        return mRealInstance;
    }

    public long getCreatedTimestamp() {
        return mCreatedTimestamp;
    }

    public boolean isViewable() {
        return mViewable;
    }

    /**
     * A change of sight restarts the time it has lasted.
     */
    public void setViewable(boolean viewable) {
        if (mViewable != viewable) {
            mCreatedTimestamp = SystemClock.uptimeMillis();
        }
        mViewable = viewable;
    }

    public boolean isViewableChanged() {
        return mViewable != mLastCheckChangedViewable;
    }

    public void setLastCheckChangedViewable(boolean viewable) {
        mLastCheckChangedViewable = viewable;
    }
}
