/*
 * Records each ad impression with its per-impression value and fires cumulative value events. All
 * database and list work runs as messages on one background HandlerThread, processed in send
 * order. start queues a load of stored records into mDataList, then a pass that fills in values
 * for records saved without one. tryAddAdImpressionInfo queues each new impression. Adding a
 * priced impression triggers the single-impression and total-value checks; the total checks sum
 * mDataList against thresholds from remote config and mark each event in UAC3Preference so it
 * fires at most once.
 */
package com.dorroto.sdk.amberadsdk.value.v3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.RemoteConfig;
import com.dorroto.sdk.amberadsdk.config.db.AdsDatabase;
import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt;
import com.dorroto.sdk.amberadsdk.value.v3_2.UAC3Event;
import com.dorroto.sdk.amberadsdk.value.v3_3.UAC3EventV3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UAC3EventManager {

    public static final int CMD_INIT = 1;
    public static final int CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO = 2;
    public static final int CMD_ADD_AD_IMPRESSION_INFO = 3;

    public static final String EVENT_NAME_ECPM_USER_AD_TOTAL_VALUE_ENOUGH = "ecpm_user_ad_total_value_enough";
    public static final String EVENT_NAME_ECPM_USER_AD_TOTAL_VALUE_HIGH = "ecpm_user_ad_total_value_high";


    /**
     * Created eagerly when the class loads, so GlobalConfig must already hold the application
     * context by then.
     */
    public static final UAC3EventManager sInstance = new UAC3EventManager();

    /**
     * Guards start so the init and update messages are queued only on the first call.
     */
    public volatile boolean isRunning;

    public final Context mContext;
    public final AdImpressionInfoDao mDao;
    public final Handler mWorkHandler;
    /**
     * Changed by the handler messages: CMD_INIT replaces it with the stored list, the update pass
     * edits values in place, and CMD_ADD appends.
     */
    public List<AdImpressionInfo> mDataList = new ArrayList<>();

    public UAC3EventManager() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
        mDao = AdsDatabase.getInstance(mContext).getAdImpressionInfoDao();

        HandlerThread handlerThread = new HandlerThread("UAC3EventManager");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_INIT: {
                        // 初始化
                        List<AdImpressionInfo> allList = mDao.getAdImpressionInfoList();
                        // A null result from the DAO leaves the current list in place.
                        if (allList != null) {
                            mDataList = allList;
                        }
                        break;
                    }
                    case CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO: {
                        // 更新广告的eCPM
                        List<AdData> adDataList = UAC3Util.getAdDataList();
                        Set<AdImpressionInfo> updateSet = new HashSet<>();

                        for (AdImpressionInfo info : mDataList) {
                            // Only records still without a value are filled in; an eCPM of 2.5
                            // becomes 2.5 / 1000 = 0.0025 per impression. Every matching config
                            // entry is applied without breaking, so the last positive match wins.
                            if (info.getValue() <= 0) {
                                for (AdData adData : adDataList) {
                                    if (adData.getEcpm() > 0 && TextUtils.equals(info.getUnitId(), adData.getPlacementId())) {
                                        info.setValue(adData.getEcpm() / 1000d);
                                        updateSet.add(info);
                                    }
                                }
                            }
                        }

                        int count;
                        // Only changed records are written back, and the returned row count is
                        // used only for the log.
                        if (updateSet.size() > 0) {
                            count = mDao.update(updateSet);
                            if (count > 0) {
                                UAC3Util.log(String.format("广告价值更新成功%d条", count));
                            }
                        }

                        break;
                    }
                    case CMD_ADD_AD_IMPRESSION_INFO: {

                        // 添加数据
                        AbstractAd ad = (AbstractAd) msg.obj;
                        // A matching config entry overwrites any virtual eCPM set in
                        // tryAddAdImpressionInfo; with no match, the ad keeps that value.
                        UAC3Util.updateEcpm(ad);

                        double ecpm = ad.getEcpm();
                        AdImpressionInfo info = new AdImpressionInfo();
                        info.setUnitId(ad.getSdkPlacementId());
                        // An unpriced impression is still stored with value 0, so a later update
                        // pass can fill it in once the config has an eCPM.
                        info.setValue(ecpm > 0 ? (ecpm / 1000d) : 0);
                        info.setTimestamp(System.currentTimeMillis());
                        mDao.insert(info);

                        mDataList.add(info);

                        // The value checks run only for a priced impression, while the
                        // impression-count event below runs for every impression.
                        if (ecpm > 0) {
                            // 增加成功后，检测事件触发条件
                            // 事件1：一次广告展示价值
                            UAC3EventV3.getInstance().trySendUserAdValueEvent();

                            // 事件2：总金额满足条件
                            trySendUserTotalAdValueEvent(EVENT_NAME_ECPM_USER_AD_TOTAL_VALUE_ENOUGH);
                            // 事件3：高价值总额条件
                            trySendUserTotalAdValueEvent(EVENT_NAME_ECPM_USER_AD_TOTAL_VALUE_HIGH);

                            // 以下是3.2的事件
                            UAC3Event.getInstance().trySendUserAdValueEvent();
                        }

                        // 事件4：累计展示次数事件
                        UAC3Event.getInstance().trySendUserTotalAdImpEvent(ad);

                        break;
                    }
                }
            }
        };
    }

    public static UAC3EventManager getInstance() {
        return sInstance;
    }

    /**
     * Fires eventName once the summed value of impressions recorded within accumulated_days of
     * first open reaches value_threshold, both read from a JSON remote config string. A missing
     * key, malformed JSON or a non-positive setting ends the check quietly. Once sent, the event
     * is marked in UAC3Preference so later calls return early.
     */
    private synchronized void trySendUserTotalAdValueEvent(@NonNull String eventName) {
        if (UAC3Preference.get().hasEventSent(eventName)) {
            // 事件已经发送不再重复发送
            return;
        }

        String remoteConfig = RemoteConfig.getString(eventName);
        UAC3Util.log(String.format("远程配置 %s:%s", eventName, remoteConfig));
        try {
            JSONObject jsonObject = new JSONObject(remoteConfig);
            double threshold = jsonObject.getDouble("value_threshold");
            if (threshold <= 0) {
                return;
            }

            double day = jsonObject.getDouble("accumulated_days");
            if (day <= 0) {
                return;
            }

            long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime(); // 首次打开时间
            // For accumulated_days of 3, the window ends 3 × 86,400,000 = 259,200,000 ms after
            // first open; fractional days are allowed.
            long endTime = (long) (firstOpenTime + 24 * 60 * 60 * 1000 * day); // 结束时间

            double total = 0; // 用户广告累计价值

            List<AdImpressionInfo> dataList = new ArrayList<>(mDataList);
            // Iterates a copy, stopping at the first record stamped after the window end and
            // summing the records before it.
            for (AdImpressionInfo info : dataList) {
                if (info.getTimestamp() > endTime) {
                    break;
                }
                total += info.getValue();
            }

            UAC3Util.log(String.format("%s 累计值为%f", eventName, total));

            if (total >= threshold) {
                // 做记录
                UAC3Util.sendEvent2Firebase(eventName);
                UAC3Preference.get().setEventHasSent(eventName);
            }

        } catch (JSONException e) {
        }
    }

    @NonNull
    public Bundle buildValueBundle(double value) {
        return buildValueBundle(value, 1d);
    }

    /**
     * A negative num flips the sign of value; for example, (0.01, -1) stores -0.01. The currency
     * is always USD.
     */
    @NonNull
    public Bundle buildValueBundle(double value, double num) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", num >= 0 ? value : -value);
        bundle.putString("currency", "USD");
        return bundle;
    }

    public synchronized List<AdImpressionInfo> getDataList() {
        return mDataList;
    }

    /**
     * CMD_INIT is queued before the update, and the handler runs them in order, so the update pass
     * works on the loaded list.
     */
    public synchronized void start() {
        if (!isRunning) {
            isRunning = true;

            // 初始化
            mWorkHandler.sendEmptyMessage(CMD_INIT);

            // 尝试更新本地广告的ecpm
            tryUpdateAllAdImpressionInfo();
        }
    }

    /**
     * Runs on the caller's thread. It applies a positive virtual eCPM from a bidding controller,
     * drops ads whose type id is not 1, 2 or 3, and hands the rest to the worker thread.
     */
    public synchronized void tryAddAdImpressionInfo(@NonNull AbstractAd ad) {

        // 调用虚拟ecpm代码
        if (ad.getOwnerController() instanceof IBiddingExt) {
            double virtualEcpm = ((IBiddingExt) (ad.getOwnerController())).getVirtualEcpm();
            if (virtualEcpm > 0) {
                ad.setEcpm(virtualEcpm);
            }
        }

        // 只允许以下广告
        if (!Arrays.asList(1, 2, 3)
                .contains(ad.getAdTypeId())) {
            return;
        }

        // 分隔线
        UAC3Util.log("**********************************************************************************************************");

        Message msg = mWorkHandler.obtainMessage();
        msg.what = CMD_ADD_AD_IMPRESSION_INFO;
        msg.obj = ad;
        mWorkHandler.sendMessage(msg);

    }

    public synchronized void tryUpdateAllAdImpressionInfo() {
        // Removing any pending update first keeps at most one update queued.
        mWorkHandler.removeMessages(CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO);
        mWorkHandler.sendEmptyMessage(CMD_TRY_UPDATE_ALL_AD_IMPRESSION_INFO);
    }
}
