package com.renrafen.lib.statistical.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for com.renrafen.lib's PrivacyManager: the privacy page's settings (icon, name, level,
 * policy and terms urls) and the user's answer on data collection, kept in the preference file
 * "_lib_privacy" (nothing answered: neither agreed nor refused).
 */
public class PrivacyManager {

    public static final String PREFERENCE_NAME = "_lib_privacy";
    public static final String KEY_AGREE = "user_agree_authorize_data_collection";
    public static final String KEY_REFUSED = "user_refused_authorize_data_collection";
    public static final String KEY_LEVEL = "privacy_level";

    private static final PrivacyManager sInstance = new PrivacyManager();

    private int mIconRes;
    private int mNameRes;
    private String mPrivacyUrl;
    private String mTermsOfUse;

    public static PrivacyManager getInstance() {
        return sInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public PrivacyManager init(Context context) {
        return this;
    }

    public PrivacyManager setIconRes(int iconRes) {
        mIconRes = iconRes;
        return this;
    }

    public PrivacyManager setNameRes(int nameRes) {
        mNameRes = nameRes;
        return this;
    }

    public PrivacyManager setPrivacyLevel(Context context, int level) {
        sp(context).edit().putInt(KEY_LEVEL, level).apply();
        return this;
    }

    public PrivacyManager setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
        return this;
    }

    public PrivacyManager setTermsOfUse(String termsOfUse) {
        mTermsOfUse = termsOfUse;
        return this;
    }

    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        return sp(context).getBoolean(KEY_AGREE, false);
    }

    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return sp(context).getBoolean(KEY_REFUSED, false);
    }
}
