package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (outside code); code 3 is no fill.
 */
public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
