/*
 * Sends one revenue event per threshold listed in remote config, and each threshold tracks its own
 * window of the shared impression list. The public method reads a value_threshold array and calls
 * the private worker once per entry. The worker derives the event name from the threshold's
 * decimal digits and sums impression values from that name's stored start index. When the sum
 * reaches the threshold, it sends the event and moves the index to the list's end. Building the
 * singleton registers a regex controller for these generated names.
 */
package com.dorroto.sdk.amberadsdk.value.v3_3;

import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.dorroto.sdk.amberadsdk.config.RemoteConfig;
import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3Util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAC3EventV3 {
    public static final UAC3EventV3 sInstance = new UAC3EventV3();

    {
        // Runs when the singleton is built; the pattern fits names such as
        // ecpm_user_ad_value_ac30_05.
        FirebaseEvent.y().w(new RegexEventControllerAlways("ecpm_user_ad_value_ac30_\\d+$"));
    }

    public UAC3EventV3() {
    }

    public static UAC3EventV3 getInstance() {
        return sInstance;
    }

    private void trySendUserAdValueEvent(double threshold) {

        // Only thresholds strictly between 0 and 1 are used, and the digits after the point become
        // the suffix; 0.05 prints as "0.05" and yields ecpm_user_ad_value_ac30_05.
        int decimalPointIndex = String.valueOf(threshold).indexOf(".");
        if (threshold <=0 || threshold >=1 || decimalPointIndex == -1){
            return;
        }

        String substring = String.valueOf(threshold).substring(decimalPointIndex+1);
        String checkKey = "ecpm_user_ad_value_ac30_" + substring;

        double totalAdValues = 0;
        // Each suffix has its own start index, so different thresholds fire independently over the
        // same list.
        int startIdx = UAC3PreferenceV3.get().getStartCalculateValueIndex(substring);
        for (int i = startIdx; i < getDataList().size(); i++) {
            AdImpressionInfo info = getDataList().get(i);
            totalAdValues += info.getValue();
        }
        // Unlike UAC3Event, there is no time-since-first-open check here.
        if (totalAdValues >= threshold) {
            UAC3Util.sendEvent2Firebase(checkKey, UAC3EventManager.getInstance().buildValueBundle(totalAdValues));
            UAC3PreferenceV3.get().updateStartCalculateValueIndex(substring, getDataList().size());
        }
    }

    public List<AdImpressionInfo> getDataList() {
        return UAC3EventManager.getInstance().getDataList();
    }

    public synchronized void trySendUserAdValueEvent() {
        String checkKey = "ecpm_user_ad_value_ac30_X";
        String config = RemoteConfig.getString(checkKey);
        UAC3Util.log(String.format("远程配置 %s:%s", checkKey, config));
        try {
            // A JSON failure here or on any entry stops the remaining thresholds silently, while
            // earlier entries keep their sends and index updates.
            JSONArray array = new JSONObject(config).getJSONArray("value_threshold");
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    trySendUserAdValueEvent(array.getDouble(i));
                }
            }
        } catch (JSONException ignored) {
        }

    }
}
