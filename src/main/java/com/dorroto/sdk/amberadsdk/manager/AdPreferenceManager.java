package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.lib.config.GlobalConfig;

/**
 * The SDK's own settings (preference file "_lib_ad_preference").
 */
public class AdPreferenceManager {

    public static final String PREFERENCE_NAME = "_lib_ad_preference";
    public static final String KEY_AD_LOG_SAMPLE_USER_FLAG = "ad_log_sample_user_flag";
    public static final String KEY_AD_CONFIG_STATISTICAL_NEED_SEND = "ad_config_statistical_need_send";
    public static final String KEY_CLOUD_SMITH_ADMOB_LEVEL = "cloud_smith_admob_level";
    public static final String KEY_CLOUD_SMITH_ADMOB_LAST_FILL_STEP = "cloud_smith_admob_last_fill_step";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(GlobalConfig.getInstance().getGlobalContext());
    }

    /**
     * -1 until the user's sample draw is made; then 0 (sampled) or 1.
     */
    public static int getAdLogSampleUserFlag(Context context) {
        return sp(context).getInt(KEY_AD_LOG_SAMPLE_USER_FLAG, -1);
    }

    public static void saveIsAdLogSampleUserFlag(Context context, int flag) {
        sp(context).edit().putInt(KEY_AD_LOG_SAMPLE_USER_FLAG, flag).apply();
    }

    /**
     * True until the first ad config load has been reported.
     */
    public static boolean isAdConfigStatisticalNeedSend(Context context) {
        return sp(context).getBoolean(KEY_AD_CONFIG_STATISTICAL_NEED_SEND, true);
    }

    public static void updateIsAdConfigStatisticalNeedSend(Context context) {
        sp(context).edit().putBoolean(KEY_AD_CONFIG_STATISTICAL_NEED_SEND, false).apply();
    }

    /**
     * The user's level in the AdMob chain experiment; -1 before it is set.
     */
    public static int getCloudSmithAdMobLevel() {
        return sp().getInt(KEY_CLOUD_SMITH_ADMOB_LEVEL, -1);
    }

    public static void updateCloudSmithAdMobLevel(int level) {
        sp().edit().putInt(KEY_CLOUD_SMITH_ADMOB_LEVEL, level).apply();
    }

    /**
     * The step of the experiment's last AdMob fill; -1 when there is none.
     */
    public static int getCloudSmithAdMobLastFillStep() {
        return sp().getInt(KEY_CLOUD_SMITH_ADMOB_LAST_FILL_STEP, -1);
    }

    public static void updateCloudSmithAdMobLastFillStep(int step) {
        sp().edit().putInt(KEY_CLOUD_SMITH_ADMOB_LAST_FILL_STEP, step).apply();
    }
}
