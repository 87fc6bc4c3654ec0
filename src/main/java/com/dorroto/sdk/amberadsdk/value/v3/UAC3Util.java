/*
 * Helpers shared by the impression tracking. They flatten all configured ad entries, match an ad
 * to its entry to set its eCPM, log with a fixed prefix, and send an event with ids 4 and 16,
 * optionally a randomized number of times.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UAC3Util {

    @NonNull
    public static List<AdData> getAdDataList() {
        List<AdData> allAdList = new ArrayList<>();
        Map<String, ControllerData> adMap = AdConfigManager.getInstance().getAdMap();
        if (adMap != null) {
            Map<String, ControllerData> cloneMap = new HashMap<>(adMap);
            for (Map.Entry<String, ControllerData> entry : cloneMap.entrySet()) {
                if (entry.getValue() == null || entry.getValue().getAdList() == null) {
                    continue;
                }
                for (AdData adData : entry.getValue().getAdList()) {
                    if (adData == null) {
                        continue;
                    }
                    allAdList.add(adData);
                }
            }
        }
        return allAdList;
    }

    public static void log(String msg) {
        AmberAdLog.i("UAC3Event==>" + msg);
    }

    public static void sendEvent2Firebase(@NonNull String eventName) {
        sendEvent2Firebase(eventName, null);
    }

    public static void sendEvent2Firebase(@NonNull String eventName, double num) {
        sendEvent2Firebase(eventName, null, num);
    }

    public static void sendEvent2Firebase(@NonNull String eventName, @Nullable Bundle bundle) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        // Each call sends the event twice, once with id 4 and once with id 16, attaching the
        // bundle only when one is given.
        if (bundle == null) {
            StatisticalManager.getInstance().sendEvent(context, 4, eventName);
            StatisticalManager.getInstance().sendEvent(context, 16, eventName);
        } else {
            StatisticalManager.getInstance().sendEvent(context, 4, eventName, bundle);
            StatisticalManager.getInstance().sendEvent(context, 16, eventName, bundle);
        }

        log("sendEvent2Firebase#eventName:" + eventName + ",bundle:" + bundle);
    }

    /**
     * Sends the event as many times as the whole part of |num|, plus one more with a chance equal
     * to its first two decimals. For 2.37, two sends always happen, and a third happens when the
     * draw from 0–99 is below 37. A num of 0 sends nothing.
     */
    public static void sendEvent2Firebase(@NonNull String eventName, @Nullable Bundle bundle, double num) {
        // 整数部分必发，小数部分按概率多发一次
        num = Math.abs(num);
        int integer = (int) num;
        int factorial = (int) ((num - integer) * 100);
        int value = new Random(System.currentTimeMillis()).nextInt(100);
        if (value < factorial) {
            integer++;
        }
        for (int i = integer - 1; i >= 0; i--) {
            sendEvent2Firebase(eventName, bundle);
        }
    }

    /**
     * Sets the eCPM from the first entry matching platform, SDK app id and SDK placement id; with
     * no match, the ad's eCPM is left as it was.
     */
    public static void updateEcpm(@NonNull AbstractAd ad) {
        List<AdData> adDataList = getAdDataList();
        for (AdData adData : adDataList) {
            if (ad.getAdPlatformId() == adData.getPlatform()
                    && TextUtils.equals(ad.getSdkAppId(), adData.getAppId())
                    && TextUtils.equals(ad.getSdkPlacementId(), adData.getPlacementId())) {
                ad.setEcpm(adData.getEcpm());
                break;
            }
        }
    }
}
