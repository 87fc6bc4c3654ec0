/*
 * Reports accumulated ad revenue to Firebase under two remotely configured rules. The first fires
 * when the summed value of recorded impressions passes a threshold. The second fires when weighted
 * interstitial and non-interstitial impression counts pass one. Each public entry point picks a
 * tier ("high", "enough" or "normal") from the total-value events already sent, then has a private
 * worker read that tier's entry from the config JSON. Sums run over the shared impression list
 * from UAC3EventManager, starting at an index persisted in UAC3Preference, and both workers also
 * require a configured number of minutes since first app open.
 */
package com.dorroto.sdk.amberadsdk.value.v3_2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.RemoteConfig;
import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UAC3Event {
    public static final UAC3Event sInstance = new UAC3Event();

    public static UAC3Event getInstance() {
        return sInstance;
    }

    private void trySendUserAdValueEvent(String checkKey, String config, String key) throws JSONException {
        // The config is an object keyed by tier, and each tier's entry is read as a string and
        // parsed again; a missing key throws JSONException, which the public caller catches.
        JSONObject values = new JSONObject(config);
        JSONObject itemJson = new JSONObject(values.getString(key));
        double threshold = itemJson.getDouble("value_threshold");
        // A zero or negative value_threshold turns this rule off for the tier without touching any
        // stored index.
        if (threshold <= 0){
            return;
        }
        double interval = itemJson.getDouble("interval_time");
        double shotRate = itemJson.getDouble("multi_shots_rate");
        double totalAdValues = 0;

        // Only impressions recorded since the last send count; for example, start index 4 with six
        // entries worth 0.1 each sums entries 4 and 5 to 0.2.
        int startIdx = UAC3Preference.get().getStartCalculateValueIndex();
        for (int i = startIdx; i < getDataList().size(); i++) {
            AdImpressionInfo info = getDataList().get(i);
            totalAdValues += info.getValue();
        }

        // Milliseconds since first open are converted to minutes; 90000 ms gives 1.5, which passes
        // an interval_time of 1.
        long abTime = System.currentTimeMillis() - AmberAdSdk.getInstance().getFirstOpenTime();
        double curMinutes = abTime * 1.0 / 1000 / 60;
        if (totalAdValues >= threshold && curMinutes >= interval) {
            // The start index moves to the list's end only after a send, so value below the
            // threshold keeps accumulating across calls.
            UAC3Util.sendEvent2Firebase(checkKey, buildValueBundle(key,totalAdValues, shotRate), shotRate);
            UAC3Preference.get().updateStartCalculateValueIndex(getDataList().size());
        }
    }

    private void trySendUserTotalAdImpEvent(String checkKey, String config, String key,
                                            int inter, int notInter) throws JSONException {
           JSONObject values = new JSONObject(config);
           JSONObject itemJson = new JSONObject(values.getString(key));
           int threshold = itemJson.getInt("imp_threshold");
           int factor_inter = itemJson.getInt("interstitial_coefficient");
           int factor_not_inter = itemJson.getInt("native_coefficient");
           // Weighted count: with coefficients 3 and 1, two interstitials and three other
           // impressions give 3*2 + 1*3 = 9, which meets a threshold of 8.
           int imp = factor_inter * inter + factor_not_inter * notInter;
           if (imp >= threshold) {
               int startIdx = UAC3Preference.get().getStartCalculateImpIndex();
               // The start index advances as soon as the impression threshold is met, before the
               // value and time checks, so this window's value leaves later sums even when no
               // event goes out.
               UAC3Preference.get().updateStartCalculateImpIndex(getDataList().size());
               double totalAdValues = 0;
               for (int i = startIdx; i < getDataList().size(); i++) {
                   AdImpressionInfo info = getDataList().get(i);
                   totalAdValues += info.getValue();
               }
               // A window with no revenue zeroes both counters and sends nothing.
               if (totalAdValues <= 0){
                   UAC3Preference.get().updateInterstitialImpCount(0);
                   UAC3Preference.get().updateNotInterstitialImpCount(0);
                   return;
               }

               double interval = itemJson.getDouble("interval_time");
               long abTime = System.currentTimeMillis() - AmberAdSdk.getInstance().getFirstOpenTime();
               double curMinutes = abTime * 1.0 / 1000 / 60;
               // Before the interval has passed, the counters are left as they are and keep
               // growing with later impressions.
               if (curMinutes >= interval) {
                   double shotRate = itemJson.getDouble("multi_shots_rate");
                   UAC3Util.sendEvent2Firebase(checkKey, buildValueBundle(key,totalAdValues, shotRate), shotRate);

                   UAC3Preference.get().updateInterstitialImpCount(0);
                   UAC3Preference.get().updateNotInterstitialImpCount(0);
               }
           }
        }



    /**
     * Extends the manager's value bundle with the tier under "type", so the event shows which
     * config entry triggered it.
     */
    @NonNull
    private Bundle buildValueBundle(String key, double totalAdValues, double multiShots) {
        Bundle bundle = UAC3EventManager.getInstance().buildValueBundle(totalAdValues, multiShots);
        bundle.putString("type", key);
        return bundle;
    }

    /**
     * The persisted start indexes are positions in this list.
     */
    public List<AdImpressionInfo> getDataList() {
        return UAC3EventManager.getInstance().getDataList();
    }

    /**
     * "high" wins over "enough" when both events are recorded; any JSON or parse failure is
     * printed and swallowed.
     */
    public synchronized void trySendUserAdValueEvent() {
        String checkKey = "ecpm_user_ad_value_ac30_new";
        String config = RemoteConfig.getString(checkKey);
        UAC3Util.log(String.format("远程配置 %s:%s", checkKey, config));

        try{
            if (UAC3Preference.get().hasEventSent("ecpm_user_ad_total_value_high")) {
                trySendUserAdValueEvent(checkKey, config, "high");

            } else if (UAC3Preference.get().hasEventSent("ecpm_user_ad_total_value_enough")) {
                trySendUserAdValueEvent(checkKey, config, "enough");
            } else {
                trySendUserAdValueEvent(checkKey, config, "normal");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The counters are bumped and saved before the config is read, so impressions are still
     * counted when the config is absent or malformed.
     */
    public synchronized void trySendUserTotalAdImpEvent(@NonNull AbstractAd ad) {

        // 记录插屏与其他所有类型的曝光
        int not_inter = UAC3Preference.get().getNotInterstitialImpCount();
        int inter = UAC3Preference.get().getInterstitialImpCount();
        // 3: interstitial ad type
        if (ad.getAdTypeId() == 3) {
            inter++;
            UAC3Preference.get().updateInterstitialImpCount(inter);

        } else {
            not_inter++;
            UAC3Preference.get().updateNotInterstitialImpCount(not_inter);
        }

        String checkKey = "ecpm_user_ad_imp_ac30_new";
        String config = RemoteConfig.getString(checkKey);
        UAC3Util.log(String.format("远程配置 %s:%s", checkKey, config));
        UAC3Util.log(String.format("%s 累计值为 插屏:%d、非插屏:%d", checkKey, inter, not_inter));

        try{
            if (UAC3Preference.get().hasEventSent("ecpm_user_ad_total_value_high")) {
                trySendUserTotalAdImpEvent(checkKey, config, "high",inter,not_inter);
            } else if (UAC3Preference.get().hasEventSent("ecpm_user_ad_total_value_enough")) {
                trySendUserTotalAdImpEvent(checkKey, config, "enough",inter,not_inter);
            } else {
                trySendUserTotalAdImpEvent(checkKey, config, "normal",inter,not_inter);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
