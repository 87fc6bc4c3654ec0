/*
 * Name endings the file scan uses to sort APK, log and temp files.
 */
package com.pririvo.constant;

public class SuffixConstants {

    public static final String APK_SUFFIX = ".apk";
    public static final String LOG_SUFFIX = ".log";
    public static final String TMP_SUFFIX = ".tmp";
}
