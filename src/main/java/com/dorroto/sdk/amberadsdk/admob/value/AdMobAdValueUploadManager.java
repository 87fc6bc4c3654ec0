/*
 * Turns each paid-ad value report into analytics events, keeping two running totals in micros that
 * are loaded from AdMobPreference once and saved back after each change. Only USD values count.
 * The AC25 total grows only within one day of the SDK's first open time and passes six fixed
 * thresholds, each recorded once in preferences. The AC30 total emits one event and restarts from
 * zero each time it reaches the 0.05 level. Reports enter through the synchronized method, so two
 * reports do not interleave their updates of the totals.
 */
package com.dorroto.sdk.amberadsdk.admob.value;

import androidx.annotation.LongDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.PinkiePie;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.google.android.gms.ads.AdValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class AdMobAdValueUploadManager {

    /**
     * AC25规划事件参数定义
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({AC25Define.TYPE_0_01, AC25Define.TYPE_0_02, AC25Define.TYPE_0_05, AC25Define.TYPE_0_1, AC25Define.TYPE_0_15, AC25Define.TYPE_0_2})
    public @interface AC25Define {
        String TYPE_0_01 = "user_ad_value_ac25_01";
        String TYPE_0_02 = "user_ad_value_ac25_02";
        String TYPE_0_05 = "user_ad_value_ac25_05";
        String TYPE_0_1 = "user_ad_value_ac25_1";
        String TYPE_0_15 = "user_ad_value_ac25_15";
        String TYPE_0_2 = "user_ad_value_ac25_2";
    }

    /**
     * 广告价值定义 单位：百万分之一美元
     */
    @Retention(RetentionPolicy.SOURCE)
    @LongDef({AdValueDefine.VALUE_0_01, AdValueDefine.VALUE_0_02, AdValueDefine.VALUE_0_05, AdValueDefine.VALUE_0_1, AdValueDefine.VALUE_0_15, AdValueDefine.VALUE_0_2})
    public @interface AdValueDefine {
        // Values are in micros: 1_0000 is 10,000 micros, or 0.01 USD, and 20_0000 is 200,000
        // micros, or 0.2 USD.
        long VALUE_0_01 = 1_0000L;
        long VALUE_0_02 = 2_0000L;
        long VALUE_0_05 = 5_0000L;
        long VALUE_0_1 = 10_0000L;
        long VALUE_0_15 = 15_0000L;
        long VALUE_0_2 = 20_0000L;
    }

    /**
     * Its constructor reads both stored totals once, and afterwards the in-memory fields are the
     * running values that get written back.
     */
    public final static AdMobAdValueUploadManager sInstance = new AdMobAdValueUploadManager();

    public AdMobAdValueUploadManager() {
        mAC25AdValueMicros = AdMobPreference.get().getAC25AdValueMicros();
        mAC30AdValueMicros = AdMobPreference.get().getAC30AdValueMicros();
    }

    public static AdMobAdValueUploadManager getInstance() {
        return sInstance;
    }

    /**
     * 百万
     */
    public final double MILLION_UNIT = 1_000_000D;

    /**
     * AC25 累计广告价值
     */
    public long mAC25AdValueMicros;

    /**
     * AC30 累计广告价值
     */
    public long mAC30AdValueMicros;

    /**
     * Ad-Value上报
     *
     * @param adValue 广告价值
     */
    public synchronized void sendUserACAdValue(@Nullable AdValue adValue) {
        // Null or non-USD values are dropped, so neither total mixes in other currencies.
        if (adValue == null || !"USD".equalsIgnoreCase(adValue.getCurrencyCode())) {
            return;
        }

        // 打点-用户广告价值
        AdMobAnalyticsEvent.onValueEvent("user_ad_value_new", adValue.getValueMicros() / MILLION_UNIT, adValue.getCurrencyCode());

        // 打点-用户在安装日24小时内累计广告价值达到对应档位
        // AC25
        sendAC25AdValue(adValue);

        // 打点-重新定档AC30内用户累计广告价值达到档位
        sendAC30AdValue(adValue);
    }

    private void sendAC25AdValue(@NonNull AdValue adValue) {
        // Window example: with first open at time T, a report at T plus 23 hours is counted, while
        // one at T plus 25 hours is ignored and the stored AC25 total stays frozen.
        long firstOpenTime = AmberAdSdk.getInstance().getFirstOpenTime();
        long currentTimeMillis = System.currentTimeMillis();

        // 安装时间，安装时间后24小时累计
        if ((currentTimeMillis - firstOpenTime) > TimeUnit.DAYS.toMillis(1)) {
            return;
        }

        // 累积广告价值
        mAC25AdValueMicros += adValue.getValueMicros();
        // Saved on every counted report, so after a restart the constructor resumes from this
        // value.
        AdMobPreference.get().updateAC25AdValueMicros(mAC25AdValueMicros);

        // 当日用户广告累计产生1分钱后打一次【user_ad_value_ac25_01】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_01 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_01)) {
            // The once-only flag is set before the event step. Thresholds are checked in ascending
            // order and independently, so a single 60,000-micro report starting from zero passes
            // 0.01, 0.02 and 0.05 in one call.
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_01);

            PinkiePie.DianePie();
        }

        // 当日用户广告累计产生2分钱后打一次【user_ad_value_ac25_02】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_02 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_02)) {
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_02);

            PinkiePie.DianePie();
        }

        // 当日用户广告累计产生5分钱后打一次【user_ad_value_ac25_05】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_05 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_05)) {
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_05);

            PinkiePie.DianePie();
        }

        // 当日用户广告累计产生1毛钱后打一次【user_ad_value_ac25_1】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_1 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_1)) {
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_1);

            PinkiePie.DianePie();
        }

        // 当日用户广告累计产生1.5毛钱后打一次【user_ad_value_ac25_15】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_15 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_15)) {
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_15);

            PinkiePie.DianePie();
        }

        // 当日用户广告累计产生2毛钱后打一次【user_ad_value_ac25_2】
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_2 && !AdMobPreference.get().hasSendAc25Type(AC25Define.TYPE_0_2)) {
            AdMobPreference.get().updateAc25Type(AC25Define.TYPE_0_2);

            PinkiePie.DianePie();
        }
    }

    /**
     * AC30内用户累计广告价值达到5分，打点【user_ad_value_ac30_05_new】，存SP累计广告价值
     *
     * @param adValue 广告单次价值
     */
    private void sendAC30AdValue(@NonNull AdValue adValue) {
        // AC30内用户累计广告价值达到5分
        // 打点、存SP

        mAC30AdValueMicros += adValue.getValueMicros();
        // Example: reports of 30,000 and then 25,000 micros reach 55,000, which emits 0.055 USD
        // and resets the total to 0. Any overshoot past the threshold is not carried over.
        if (mAC30AdValueMicros >= AdValueDefine.VALUE_0_05) {
            // AC30内用户累计广告价值达到5分，打点【user_ad_value_ac30_05_new】，
            AdMobAnalyticsEvent.onValueEvent("user_ad_value_ac30_05_new", mAC30AdValueMicros / MILLION_UNIT, adValue.getCurrencyCode());

            // 重置清零
            mAC30AdValueMicros = 0;
        }
        // Stored after the possible reset, so a restart resumes from the value after the reset.
        AdMobPreference.get().updateAC30AdValueMicros(mAC30AdValueMicros);
    }
}
