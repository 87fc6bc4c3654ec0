package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * The device's ids the SDK reports with: the Android id, and an advertising id kept in the SDK's
 * preferences (a random one made once; the platform's advertising id service is not asked).
 */
public class IdUtil {

    private static final String SP_NAME = "_lib_ad_id";

    @NonNull
    public static String getDeviceId(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @NonNull
    public static String getDeviceAdID(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(Constants.KEY_AD_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(Constants.KEY_AD_ID, id).apply();
        }
        return id;
    }
}
