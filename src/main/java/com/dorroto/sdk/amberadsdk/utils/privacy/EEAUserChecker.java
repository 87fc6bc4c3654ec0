package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Whether the user is in the European Economic Area (or the UK or Switzerland), judged once from
 * the SIM's country, else the device locale's, and kept in EEAUserPreferences.
 */
public class EEAUserChecker {

    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it",
            "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no",
            "gb", "ch"));

    public static boolean isEEAUser(Context context) {
        int stored = EEAUserPreferences.getIsEEAUser(context);
        if (stored != EEAUserPreferences.IS_EEA_USER_VALUE_UNSET) {
            return stored == EEAUserPreferences.IS_EEA_USER_VALUE_TRUE;
        }
        boolean isEEA = EEA_COUNTRIES.contains(country(context));
        EEAUserPreferences.setIsEEAUser(context, isEEA ? EEAUserPreferences.IS_EEA_USER_VALUE_TRUE
                : EEAUserPreferences.IS_EEA_USER_VALUE_FALSE);
        return isEEA;
    }

    private static String country(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toLowerCase(Locale.US);
    }
}
