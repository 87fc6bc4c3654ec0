/*
 * Holds ad-impression records per placement until a positive eCPM for that placement is known. It
 * then stamps that eCPM onto each record and passes it to EcpmUtil.sendUserAdValue. Public methods
 * only post messages; a dedicated HandlerThread handles them in order, so in this class the cache
 * and its SharedPreferences copy are touched only on that thread. The copy holds one JSON array
 * per placement key. start loads stored records and checks them against the configured ads.
 * appendSingleItem records an impression, and removeSingleItem releases a placement's records with
 * that ad's eCPM.
 */
package com.dorroto.sdk.amberadsdk.value;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EcpmUploadTask {
    public static final String TAG = "EcpmUploadTask";

    public static final int CMD_INIT = 0x01;
    public static final int CMD_CHECK_ECPM_ALL = 0x02;
    public static final int CMD_SINGLE_APPEND = 0x03;
    public static final int CMD_CHECK_SINGLE_REMOVE = 0x04;

    public static final EcpmUploadTask sInstance = new EcpmUploadTask();
    public static final String PREFERENCE_NAME = "_lib_ad_sp_ecpm_temporary";
    /**
     * Keyed by the placement id the caller passed in; every access in this class runs on the
     * worker thread, which is why this plain HashMap is used without a lock.
     */
    public Map<String, Set<EcpmEventBean>> cache = new HashMap<>();
    public Context mContext;
    /**
     * Set by start and never cleared, so later start calls post nothing.
     */
    public volatile boolean isRunning;
    public Handler mWorkHandler;

    public static EcpmUploadTask getInstance() {
        return sInstance;
    }

    public EcpmUploadTask() {
        mContext = GlobalConfig.getInstance().getGlobalContext();

        HandlerThread workerThread = new HandlerThread("Ad_Ecpm_Temporary_WorkThreadExecutor");
        workerThread.start();

        mWorkHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_INIT:
                        // Every value in this file is cast to String; the writes in this class
                        // always store JSON arrays with putString.
                        Map<String, ?> all = getSP().getAll();
                        if (all != null) {
                            for (Map.Entry<String, ?> entry : all.entrySet()) {
                                String entityJsonStr = (String) entry.getValue();
                                Set<EcpmEventBean> entities = EcpmEventBean.json2Set
                                        (entityJsonStr);
                                // Iterates a copy so beans can be removed from the live set
                                // without a ConcurrentModificationException; beans outside the
                                // one-day window leave only the cache, while their stored JSON
                                // stays until that placement is rewritten or removed.
                                for (EcpmEventBean entity : new HashSet<>(entities)) {
                                    if (EcpmEventSend.isInvalidAC25(entity)) {
                                        entities.remove(entity);
                                    }
                                }
                                cache.put(entry.getKey(), entities);
                            }
                        }
                        break;
                    case CMD_CHECK_ECPM_ALL:

                        List<AdData> list = new ArrayList<>();
                        Map<String, ControllerData> map = AdConfigManager.getInstance().getAdMap();
                        if (map != null) {
                            // Works on a snapshot of the config map; the flattened list keeps
                            // every non-null AdData from every controller with a non-null ad list.
                            Map<String, ControllerData> cacheMap = new HashMap<>(map);
                            for (Map.Entry<String, ControllerData> mapEntry : cacheMap.entrySet()) {
                                if (mapEntry.getValue() != null
                                        && mapEntry.getValue().getAdList() != null) {
                                    for (AdData adData : mapEntry.getValue().getAdList()) {
                                        if (adData != null) {
                                            list.add(adData);
                                        }
                                    }
                                }
                            }
                        }

                        // Iterates a copy because removeSingleAndSend removes entries from cache.
                        // If several ads with positive eCPM share a placement id, the first match
                        // releases the records and later matches find nothing cached, so the first
                        // match's eCPM is used.
                        Set<Map.Entry<String, Set<EcpmEventBean>>> cacheSet =
                                new HashSet<>(cache.entrySet());
                        for (Map.Entry<String, Set<EcpmEventBean>> entry : cacheSet) {
                            for (AdData data : list) {
                                String placementId = entry.getKey();
                                double ecpm = data.getEcpm();
                                // An ad without a positive eCPM leaves its placement's records
                                // waiting for a later check or removal.
                                if (ecpm > 0 && TextUtils.equals(placementId, data
                                        .getPlacementId())) {
                                    removeSingleAndSend(placementId, ecpm);
                                }
                            }
                        }
                        break;
                    case CMD_SINGLE_APPEND:
                        EcpmEventBeanWrapper beanWrapper = (EcpmEventBeanWrapper) msg.obj;
                        String placementId = beanWrapper.mSdkPlacementId;
                        Set<EcpmEventBean> entities = cache.get(placementId);
                        if (entities == null) {
                            entities = new HashSet<>();
                        }
                        // The bean is built here on the worker thread, so its event time and eCPM
                        // are read when the message is handled, not when appendSingleItem was
                        // called; EcpmEventBean does not override equals or hashCode, so each
                        // append adds a separate record.
                        entities.add(EcpmEventBean.from(beanWrapper.mAd));
                        cache.put(placementId, entities);
                        // The whole set is rewritten under the placement key each time, keeping
                        // the stored copy equal to the cache for that placement.
                        String value = EcpmEventBean.set2Json(entities);
                        getEditor().putString(placementId, value).apply();
                        break;
                    case CMD_CHECK_SINGLE_REMOVE:
                        EcpmEventBeanWrapper removeBeanWrapper = (EcpmEventBeanWrapper) msg.obj;
                        // The eCPM is read from the ad when this message runs and, unlike the full
                        // check, is used even if it is zero or negative.
                        removeSingleAndSend(removeBeanWrapper.mSdkPlacementId,
                                removeBeanWrapper.mAd.getEcpm());
                        break;
                }
            }

            // Clears the stored copy and the cache entry for the placement, then gives each
            // released bean the supplied raw eCPM; getEcpm later divides it by 1000, so 2.5
            // becomes 0.0025. Nothing is sent if the placement had no cached records.
            private void removeSingleAndSend(String placementId, double ecpm) {
                getSP().edit().remove(placementId).apply();
                Set<EcpmEventBean> oldEntities = cache.remove(placementId);
                if (oldEntities != null) {
                    for (EcpmEventBean oldEntity : oldEntities) {
                        oldEntity.setEcpm(ecpm);
                        EcpmUtil.sendUserAdValue(oldEntity);
                    }
                }
            }
        };
    }

    private SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getSP() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized with the flag so only the first call posts work; INIT is posted before the
     * check because the handler runs messages in order, so the cache is loaded from storage before
     * it is matched against ads.
     */
    public synchronized void start() {
        if (!isRunning) {
            isRunning = true;
            mWorkHandler.sendEmptyMessage(CMD_INIT);
            checkEcpmAll();
        }
    }

    public void appendSingleItem(@NonNull String sdkPlacementId, @NonNull AbstractAd ad) {
        Message message = mWorkHandler.obtainMessage();
        message.what = CMD_SINGLE_APPEND;
        message.obj = new EcpmEventBeanWrapper(sdkPlacementId, ad);
        mWorkHandler.sendMessage(message);

    }

    public void checkEcpmAll() {
        // Drops any pending full check first, so repeated calls made before the worker catches up
        // collapse into one.
        mWorkHandler.removeMessages(CMD_CHECK_ECPM_ALL);
        mWorkHandler.sendEmptyMessage(CMD_CHECK_ECPM_ALL);
    }

    public void removeSingleItem(@NonNull String sdkPlacementId, @NonNull AbstractAd ad) {
        Message message = mWorkHandler.obtainMessage();
        message.what = CMD_CHECK_SINGLE_REMOVE;
        message.obj = new EcpmEventBeanWrapper(sdkPlacementId, ad);
        mWorkHandler.sendMessage(message);
    }

    //-----------------------------Bean--------------------------------------------------

    public static class EcpmEventBean {
        /**
         * Ad style
         */
        public String ad_style;
        /**
         * AdPlatformId
         */
        public String ad_platform;
        /**
         * The Amber server id
         */
        public String ad_amber_app_id;
        /**
         * AmberPlacementId
         */
        public String ad_unit_id;
        /**
         * SdkPlacementId
         */
        public String ad_placement_id;
        /**
         * Time
         */
        public long ad_event_time;
        /**
         * Ad step
         */
        public String ad_step;
        /**
         * Ad load method
         */
        public String ad_load_method;
        /**
         * Ad Ecpm
         */
        public double ecpm;

        /**
         * Takes the ad's identifying fields, the current time and its raw eCPM, storing numeric
         * ids as strings. Gson fills stored beans field by field, so the field names are the JSON
         * keys and renaming one leaves that field at its default for existing stored data.
         */
        public EcpmEventBean(@NonNull AbstractAd ad) {
            this.ad_style = ad.getAdTypeName();
            this.ad_platform = String.valueOf(ad.getAdPlatformId());
            this.ad_amber_app_id = ad.getAmberAppId();
            this.ad_unit_id = ad.getAmberPlacementId();
            this.ad_placement_id = ad.getSdkPlacementId();
            this.ad_event_time = System.currentTimeMillis();
            this.ad_step = String.valueOf(ad.getAdStep());
            this.ad_load_method = String.valueOf(ad.getAdLoadMethod());
            this.ecpm = ad.getEcpm();
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "ad_style='" + ad_style + '\'' +
                    ", ad_platform='" + ad_platform + '\'' +
                    ", ad_amber_app_id='" + ad_amber_app_id + '\'' +
                    ", ad_unit_id='" + ad_unit_id + '\'' +
                    ", ad_placement_id='" + ad_placement_id + '\'' +
                    ", ad_event_time=" + ad_event_time +
                    ", ad_step='" + ad_step + '\'' +
                    ", ad_load_method='" + ad_load_method + '\'' +
                    ", ecpm=" + ecpm +
                    '}';
        }

        public String getAd_style() {
            return ad_style;
        }

        public void setAd_style(String ad_style) {
            this.ad_style = ad_style;
        }

        public String getAd_platform() {
            return ad_platform;
        }

        public void setAd_platform(String ad_platform) {
            this.ad_platform = ad_platform;
        }

        public String getAd_amber_app_id() {
            return ad_amber_app_id;
        }

        public void setAd_amber_app_id(String ad_amber_app_id) {
            this.ad_amber_app_id = ad_amber_app_id;
        }

        public String getAd_unit_id() {
            return ad_unit_id;
        }

        public void setAd_unit_id(String ad_unit_id) {
            this.ad_unit_id = ad_unit_id;
        }

        public String getAd_placement_id() {
            return ad_placement_id;
        }

        public void setAd_placement_id(String ad_placement_id) {
            this.ad_placement_id = ad_placement_id;
        }

        public long getAd_event_time() {
            return ad_event_time;
        }

        public void setAd_event_time(long ad_event_time) {
            this.ad_event_time = ad_event_time;
        }

        public String getAd_step() {
            return ad_step;
        }

        public void setAd_step(String ad_step) {
            this.ad_step = ad_step;
        }

        public String getAd_load_method() {
            return ad_load_method;
        }

        public void setAd_load_method(String ad_load_method) {
            this.ad_load_method = ad_load_method;
        }

        /**
         * Divides the stored raw figure by 1000, so callers get a per-impression amount while
         * setEcpm takes the raw per-thousand figure.
         */
        public double getEcpm() {
            return ecpm / 1000;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        @NonNull
        public static final EcpmEventBean from(@NonNull AbstractAd ad) {
            return new EcpmEventBean(ad);
        }

        /**
         * Returns an empty set for null or empty input; any parse failure, including input that is
         * not a JSON array, is swallowed and returns the beans read before it, possibly none.
         */
        @NonNull
        public static final Set<EcpmEventBean> json2Set(@Nullable String json) {
            Set<EcpmEventBean> set = new HashSet<>();
            if (TextUtils.isEmpty(json)) {
                return set;
            }
            Gson gson = new Gson();
            try {
                JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
                if (jsonArray != null) {
                    for (JsonElement element : jsonArray) {
                        EcpmEventBean entity = gson.fromJson(element, EcpmEventBean.class);
                        set.add(entity);
                    }
                }
            } catch (Exception e) {
            }
            return set;
        }

        /**
         * Falls back to "[]" when serialization throws or yields an empty string, so a failed
         * conversion still stores an empty array.
         */
        @NonNull
        public static final String set2Json(@Nullable Set<EcpmEventBean> entities) {
            Gson gson = new Gson();
            try {
                String json = gson.toJson(entities);
                if (!TextUtils.isEmpty(json)) {
                    return json;
                }
            } catch (Exception e) {
            }
            return "[]";
        }
    }

    /**
     * Carries the placement id and the ad through Message.obj to the worker thread.
     */
    public static class EcpmEventBeanWrapper {

        public final String mSdkPlacementId;
        @NonNull
        public final AbstractAd mAd;

        public EcpmEventBeanWrapper(String sdkPlacementId, @NonNull AbstractAd ad) {
            mSdkPlacementId = sdkPlacementId;
            mAd = ad;
        }
    }
}
