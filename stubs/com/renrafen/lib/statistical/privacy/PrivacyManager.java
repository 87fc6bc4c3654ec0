/*
 * Stand-in for com.renrafen.lib.statistical.privacy.PrivacyManager of the maker's base library (not
 * served): the user's consent to data collection, kept for real in the SharedPreferences
 * "renrafen_privacy"; the privacy level of the user's region (2 where the GDPR applies: EU/EEA,
 * UK, Switzerland; else 0); and the dialogs that show the privacy policy and the terms.
 */
package com.renrafen.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class PrivacyManager {
    public static final String PREFS = "renrafen_privacy";
    public static final String KEY_AGREE = "user_agree_data_collection";
    public static final String KEY_REFUSED = "user_refused_data_collection";

    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    /**
     * Told about the privacy dialogs: the level and value chosen, and when a dialog closes.
     */
    public interface IPrivacyDialogListener {
        void onDialogResult(int level, int value);

        void onDialogClosed();
    }

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 2 when the user's country (SIM, else locale) is under the GDPR, else 0.
     */
    public int getPrivacyLevel(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country != null && GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ROOT)) ? 2 : 0;
    }

    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        return prefs(context).getBoolean(KEY_AGREE, false);
    }

    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return prefs(context).getBoolean(KEY_REFUSED, false);
    }

    public void setUserAgreeAuthorizeDataCollection(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY_AGREE, agree).putBoolean(KEY_REFUSED, !agree).apply();
    }

    public void showDescOfPrivacyDialog(Activity activity, IPrivacyDialogListener listener) {
        showDialog(activity, "Privacy Policy",
                "What the app collects, why, and how to withdraw your consent.", listener);
    }

    public void showDescOfTermsDialog(Activity activity, IPrivacyDialogListener listener) {
        showDialog(activity, "Terms of Service",
                "The terms under which the app is provided.", listener);
    }

    private void showDialog(Activity activity, String title, String message, IPrivacyDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDialogClosed();
                    }
                })
                .show();
    }

    private int iconRes;
    private int nameRes;
    private int privacyLevel;
    private String privacyUrl;
    private String termsOfUse;

    /**
     * The privacy page's settings (app icon and name, privacy level, policy and terms urls), kept.
     */
    public PrivacyManager init(Context context) {
        return this;
    }

    public PrivacyManager setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PrivacyManager setNameRes(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrivacyManager setPrivacyLevel(Context context, int privacyLevel) {
        this.privacyLevel = privacyLevel;
        return this;
    }

    public PrivacyManager setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public PrivacyManager setTermsOfUse(String termsOfUse) {
        this.termsOfUse = termsOfUse;
        return this;
    }
}
