package com.dorroto.sdk.amberadsdk.listener;

import androidx.annotation.NonNull;

/**
 * Why a network's SDK did not start.
 */
public class InitError {

    public static final InitError NO_APP_KEY = new InitError("no app key");

    @NonNull
    public final String mErrorMsg;

    public InitError(@NonNull String errorMsg) {
        mErrorMsg = errorMsg;
    }

    @NonNull
    public static InitError create(@NonNull String errorMsg) {
        return new InitError(errorMsg);
    }

    @NonNull
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "InitError{" + mErrorMsg + '}';
    }
}
