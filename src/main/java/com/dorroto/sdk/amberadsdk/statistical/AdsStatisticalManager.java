package com.dorroto.sdk.amberadsdk.statistical;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

/**
 * The SDK's own event channel (type 32) to the maker's ad statistics; its server is not part of
 * this build, so the events go to the log.
 */
public class AdsStatisticalManager {

    private static final AdsStatisticalManager sInstance = new AdsStatisticalManager();

    public static AdsStatisticalManager getInstance() {
        return sInstance;
    }

    public void sendEvent(Context context, int type, String eventName, Map<String, String> params) {
        AmberAdLog.i("AdsStatistical==>type:" + type + ",eventName:" + eventName + ",params:" + params);
    }
}
