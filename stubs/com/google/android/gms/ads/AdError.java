package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (outside code).
 */
public class AdError {

    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
