/*
 * Accumulates ad revenue per user and turns it into analytics events on two tracks. Each call to
 * sendUserACAdValue adds a bean's per-impression value to a milestone total and to a rolling
 * total. The milestone total only counts events within a day of the first-open time. The rolling
 * total is reported and reset whenever it reaches 0.05. Both totals live in this singleton and are
 * copied to EcpmPreference after each change. EcpmPreference also records which milestones have
 * fired, so each one fires once per install.
 */
package com.dorroto.sdk.amberadsdk.value;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;

import java.util.concurrent.TimeUnit;

public class EcpmEventSend {
    /**
     * Created eagerly when the class loads, so EcpmPreference and its context must be usable the
     * first time this class is touched.
     */
    public static final EcpmEventSend sInstance = new EcpmEventSend();
    /**
     * Restored from preferences once, when the singleton is built; after that the in-memory value
     * leads and each update overwrites the stored copy.
     */
    public double mAC25AdValueMicros = EcpmPreference.get().getAC25AdValueMicros();
    public double mAC30AdValueMicros = EcpmPreference.get().getAC30AdValueMicros();

    public static EcpmEventSend getInstance() {
        return sInstance;
    }

    /**
     * An event counts only if it happened at most one day after the first-open time from
     * AmberAdSdk; the test is strict, so with first open at 0 ms an event at 86,400,000 ms is kept
     * and one at 86,400,001 ms is dropped.
     */
    public static boolean isInvalidAC25(@NonNull EcpmUploadTask.EcpmEventBean entity) {
        return entity.getAd_event_time() - AmberAdSdk.getInstance().getFirstOpenTime() > TimeUnit
                .DAYS.toMillis(1);
    }

    /**
     * Adds the bean's value to the milestone total, then fires every milestone the total has now
     * reached but not yet reported; one call can fire several, so going from 0.01 to 0.06 fires
     * 0.02, 0.03 and 0.05 in that order.
     */
    private void sendAC25AdValue(@NonNull EcpmUploadTask.EcpmEventBean entity) {
        if (isInvalidAC25(entity)) {
            return;
        }

        mAC25AdValueMicros += entity.getEcpm();
        // Saved on every counted event, whether or not a milestone fires below.
        EcpmPreference.get().updateAC25AdValueMicros(mAC25AdValueMicros);

        // Each check stores the milestone's sent flag before firing; the flag is keyed by the
        // event name and outlives restarts, so a reloaded total above a threshold does not fire it
        // again.
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_02 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_02)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_02);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_02);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_03 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_03)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_03);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_03);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_05 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_05)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_05);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_05);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_08 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_08)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_08);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_08);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_1 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_1)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_1);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_1);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_15 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_15)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_15);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_15);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_2 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_2)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_2);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_2);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_25 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_25)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_25);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_25);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_3 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_3)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_3);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_3);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_35 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_35)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_35);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_35);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_4 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_4)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_4);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_4);
        }
        if (mAC25AdValueMicros >= AdValueDefine.VALUE_0_45 && !EcpmPreference.get()
                .hasSendAc25Type
                        (AC25Define.TYPE_0_45)) {
            EcpmPreference.get().updateAc25Type(AC25Define.TYPE_0_45);
            TiChiAnalyticsEvent.onAc25Event(AC25Define.TYPE_0_45);
        }
    }

    /**
     * No one-day window here: every bean adds to this total. Once it reaches 0.05 the whole amount
     * is reported in USD and the total restarts at zero, so 0.03 followed by 0.04 reports 0.07 and
     * leaves 0.
     */
    private void sendAC30AdValue(@NonNull EcpmUploadTask.EcpmEventBean entity) {
        mAC30AdValueMicros += entity.getEcpm();
        if (mAC30AdValueMicros >= 0.05) {
            TiChiAnalyticsEvent.onValueEvent("ecpm_user_ad_value_ac30_05_new", mAC30AdValueMicros,
                    "USD");
            mAC30AdValueMicros = 0;
        }
        // Stored after the possible reset, so an amount already reported is not counted again
        // after a restart.
        EcpmPreference.get().updateAC30AdValueMicros(mAC30AdValueMicros);
    }

    /**
     * Synchronized so concurrent callers cannot interleave the read, add and write of the two
     * totals; for each bean the milestone track runs before the rolling one.
     */
    public synchronized void sendUserACAdValue(@NonNull EcpmUploadTask.EcpmEventBean entity) {
        sendAC25AdValue(entity);
        sendAC30AdValue(entity);
    }


    /**
     * Milestone thresholds in ascending order; each pairs with the AC25Define name that has the
     * same suffix.
     */
    public static final class AdValueDefine {
        public static final double VALUE_0_02 = 0.02;
        public static final double VALUE_0_03 = 0.03;
        public static final double VALUE_0_05 = 0.05;
        public static final double VALUE_0_08 = 0.08;
        public static final double VALUE_0_1 = 0.1;
        public static final double VALUE_0_15 = 0.15;
        public static final double VALUE_0_2 = 0.2;
        public static final double VALUE_0_25 = 0.25;
        public static final double VALUE_0_3 = 0.3;
        public static final double VALUE_0_35 = 0.35;
        public static final double VALUE_0_4 = 0.4;
        public static final double VALUE_0_45 = 0.45;
    }

    /**
     * Event names fired for each milestone; the same strings are the preference keys for the
     * milestone's sent flag.
     */
    public static final class AC25Define {
        public static final String TYPE_0_02 = "ecpm_user_ad_value_ac25_02";
        public static final String TYPE_0_03 = "ecpm_user_ad_value_ac25_03";
        public static final String TYPE_0_05 = "ecpm_user_ad_value_ac25_05";
        public static final String TYPE_0_08 = "ecpm_user_ad_value_ac25_08";
        public static final String TYPE_0_1 = "ecpm_user_ad_value_ac25_1";
        public static final String TYPE_0_15 = "ecpm_user_ad_value_ac25_15";
        public static final String TYPE_0_2 = "ecpm_user_ad_value_ac25_2";
        public static final String TYPE_0_25 = "ecpm_user_ad_value_ac25_25";
        public static final String TYPE_0_3 = "ecpm_user_ad_value_ac25_3";
        public static final String TYPE_0_35 = "ecpm_user_ad_value_ac25_35";
        public static final String TYPE_0_4 = "ecpm_user_ad_value_ac25_4";
        public static final String TYPE_0_45 = "ecpm_user_ad_value_ac25_45";
    }
}
