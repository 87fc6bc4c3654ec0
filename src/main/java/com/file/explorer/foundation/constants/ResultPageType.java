package com.file.explorer.foundation.constants;

/**
 * Two string tags distinguishing an in-app result page from an out-of-app one.
 */
public interface ResultPageType {
    String inAppType = "inapp";
    String outAppType = "outapp";
}
