/*
 * Works out an ad's eCPM and reports its value once it is known. trySendUserAdValue uses the
 * owning controller's virtual eCPM when it is positive; otherwise it uses the configured ad entry
 * that matches the ad. An ad still without a positive eCPM is queued in EcpmUploadTask. A priced
 * ad is removed from that queue and passed to sendUserAdValue, which forwards the bean to
 * EcpmEventSend and also logs a USD value event carrying the bean's eCPM and ad fields.
 */
package com.dorroto.sdk.amberadsdk.value;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EcpmUtil {

    @SuppressLint("MissingPermission")
    public static void sendUserAdValue(EcpmUploadTask.EcpmEventBean bean) {
        EcpmEventSend.getInstance().sendUserACAdValue(bean);

        // Starts from the shared value-event parameters and adds the bean's ad fields, storing the
        // event time as its string form.
        HashMap<String, String> eventParams = AdAnalyticsUtils.getValueEventParamsMap();
        eventParams.put("ad_style", bean.getAd_style());
        eventParams.put("ad_platform", bean.getAd_platform());
        eventParams.put("ad_amber_app_id", bean.getAd_amber_app_id());
        eventParams.put("ad_unit_id", bean.getAd_unit_id());
        eventParams.put("ad_placement_id", bean.getAd_placement_id());
        eventParams.put("ad_event_time", String.valueOf(bean.getAd_event_time()));
        eventParams.put("ad_step", bean.getAd_step());
        eventParams.put("ad_load_method", bean.getAd_load_method());

        TiChiAnalyticsEvent.onValueEvent(
            "ecpm_user_ad_value_new",
            bean.getEcpm(),
            "USD",
            eventParams,
            0,
            true);
    }

    /**
     * Synchronized on the class, so calls from several threads run one at a time.
     */
    public static synchronized void trySendUserAdValue(@NonNull AbstractAd ad) {
        double ecpm = 0;
        if (ad.getOwnerController() instanceof IBiddingExt) {
            ecpm = ((IBiddingExt) ad.getOwnerController()).getVirtualEcpm();
        }
        // A positive virtual eCPM wins and the config lookup is skipped. Zero, a negative value,
        // or a controller that is not IBiddingExt falls through to the config lookup.
        if (ecpm > 0) {
            ad.setEcpm(ecpm);
        } else {
            Map<String, ControllerData> adMap = AdConfigManager.getInstance().getAdMap();
            if (adMap != null) {
                // The controller data is looked up by the ad's amber placement id in a copy of the
                // config map.
                Map<String, ControllerData> cloneMap = new HashMap<>(adMap);
                ControllerData controllerData = cloneMap.get(ad.getAmberPlacementId());
                if (controllerData != null) {
                    List<AdData> dataList = controllerData.getAdList();
                    if (dataList != null) {
                        for (AdData adData : dataList) {
                            if (adData == null) {
                                continue;
                            }
                            // Only entries of the ad's own platform are considered, and the first
                            // one that matches sets the eCPM and ends the loop. With no match, the
                            // ad keeps whatever eCPM it already had.
                            if (ad.getAdPlatformId() == adData.getPlatform()) {
                                String adUnitId = "";
                                // In test mode with platform id 50001, the SDK placement id must
                                // contain '#', and only its second '#'-separated segment is
                                // compared. For example, "x#123" matches a config placement id
                                // "123". Ids without '#' skip to the next entry.
                                if (AmberAdSdk.getInstance().isTestAd() && ad.getAdPlatformId() == 50001) {
                                    adUnitId = ad.getSdkPlacementId();
                                    if (TextUtils.isEmpty(adUnitId) || !adUnitId.contains("#")) {
                                        continue;
                                    }
                                    String[] idSplit = adUnitId.split("#");
                                    if (TextUtils.equals(idSplit[1], adData.getPlacementId())) {
                                        ad.setEcpm(adData.getEcpm());
                                        break;
                                    }
                                } else {
                                    // Otherwise both the SDK app id and the SDK placement id must
                                    // equal the entry's values. TextUtils.equals treats two nulls
                                    // as equal.
                                    if (TextUtils.equals(ad.getSdkAppId(), adData.getAppId())
                                        && TextUtils.equals(ad.getSdkPlacementId(), adData.getPlacementId())) {
                                        ad.setEcpm(adData.getEcpm());
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // With a zero or negative eCPM, the ad is kept in the upload task under its SDK placement
        // id. Once priced, it is removed from there and reported.
        if (ad.getEcpm() <= 0) {
            EcpmUploadTask.getInstance().appendSingleItem(ad.getSdkPlacementId(), ad);
        } else {
            EcpmUploadTask.getInstance().removeSingleItem(ad.getSdkPlacementId(), ad);
            EcpmUploadTask.EcpmEventBean eventBean = EcpmUploadTask.EcpmEventBean.from(ad);
            sendUserAdValue(eventBean);
        }
    }
}
