package com.renrafen.lib.appusage;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for com.renrafen.lib's AppUseInfo, the maker's daily-active and referrer reports:
 * plain, it keeps the settings and logs what it would send.
 */
public class AppUseInfo {

    public static final String TAG = "AppUseInfo";

    private static final AppUseInfo sInstance = new AppUseInfo();

    private long mZoneOffset;
    private int[] mActiveReportDays = new int[0];

    public static AppUseInfo getInstance() {
        return sInstance;
    }

    public void setDefaultZoneOffset(long zoneOffsetMillis) {
        mZoneOffset = zoneOffsetMillis;
    }

    public void setActiveReportController(int[] days) {
        mActiveReportDays = days.clone();
    }

    public void startWork(String[] eventNames) {
        Log.d(TAG, "reports " + Arrays.toString(eventNames) + " on days " + Arrays.toString(mActiveReportDays)
                + ", zone offset " + mZoneOffset);
    }

    public void sendReferrer() {
        Log.d(TAG, "referrer");
    }
}
