package com.dorroto.sdk.amberadsdk.ad.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A load or show failure: the ad or controller it concerns (if any), the network's code (-1 when
 * there is none) and its message.
 */
public class AdError<T> {

    public static final int UNKNOWN_CODE = -1;

    @Nullable
    public final T mTarget;
    public final int mErrorCode;
    @Nullable
    public final String mErrorMsg;

    public AdError(@Nullable T target, int errorCode, @Nullable String errorMsg) {
        mTarget = target;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    @NonNull
    public static <T> AdError<T> create(@Nullable T target, @Nullable String errorMsg) {
        return new AdError<>(target, UNKNOWN_CODE, errorMsg);
    }

    @NonNull
    public static <T> AdError<T> create(@Nullable T target, int errorCode, @Nullable String errorMsg) {
        return new AdError<>(target, errorCode, errorMsg);
    }

    @NonNull
    public static <T> AdError<T> create(@Nullable String errorMsg) {
        return new AdError<>(null, UNKNOWN_CODE, errorMsg);
    }

    @Nullable
    public T getTarget() {
        return mTarget;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Nullable
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code=" + mErrorCode + ", msg=" + mErrorMsg + ", target=" + mTarget + '}';
    }
}
