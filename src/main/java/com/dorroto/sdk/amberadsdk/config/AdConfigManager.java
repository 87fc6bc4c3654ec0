package com.dorroto.sdk.amberadsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.AdRequestData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.utils.AdConfigTimeStatistical;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's ad config: each placement's chain (ControllerData by unit id). It is the JSON of an
 * AdRequestData; the last one received is kept in the preference file "_lib_ad_config" and read
 * back when the SDK starts. No config server is part of this build: a config comes in through
 * updateConfig, and until one has, the app's own (the asset ad_config.json) is read.
 */
public class AdConfigManager {

    public static final String PREFERENCE_NAME = "_lib_ad_config";
    public static final String KEY_AD_CONFIG = "ad_config";
    public static final String ASSET_AD_CONFIG = "ad_config.json";

    private static final AdConfigManager sInstance = new AdConfigManager();

    @NonNull
    private volatile Map<String, ControllerData> mAdMap = Collections.emptyMap();
    @Nullable
    private volatile AdRequestData mAdRequestData;

    public static AdConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Reads back the config kept from the last update, or the app's own when none is kept.
     */
    public void init(@NonNull Context context) {
        String json = sp(context).getString(KEY_AD_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            json = readAsset(context);
        }
        if (!TextUtils.isEmpty(json)) {
            AdRequestData data = parse(json);
            if (data != null) {
                apply(data);
            }
        }
    }

    /**
     * Takes a new config (the JSON of an AdRequestData); one that does not parse leaves the
     * current one in place. Returns whether it was taken.
     */
    public boolean updateConfig(@NonNull Context context, @NonNull String json) {
        AdConfigTimeStatistical statistical = new AdConfigTimeStatistical(context);
        statistical.onLoadSuccess();
        AdRequestData data;
        try {
            data = new Gson().fromJson(json, AdRequestData.class);
        } catch (JsonParseException e) {
            statistical.onParseFailure(e.getMessage());
            return false;
        }
        if (data == null || data.getUnits() == null) {
            statistical.onParseFailure("no units");
            return false;
        }
        apply(data);
        sp(context).edit().putString(KEY_AD_CONFIG, json).apply();
        statistical.onParseSuccess(data);
        return true;
    }

    @Nullable
    private AdRequestData parse(@NonNull String json) {
        try {
            AdRequestData data = new Gson().fromJson(json, AdRequestData.class);
            return data != null && data.getUnits() != null ? data : null;
        } catch (JsonParseException e) {
            AmberAdLog.w("ad config: " + e.getMessage());
            return null;
        }
    }

    @Nullable
    private static String readAsset(@NonNull Context context) {
        try (Scanner scanner = new Scanner(context.getAssets().open(ASSET_AD_CONFIG), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            AmberAdLog.w("ad config: " + e.getMessage());
            return null;
        }
    }

    private void apply(@NonNull AdRequestData data) {
        Map<String, ControllerData> map = new LinkedHashMap<>();
        List<ControllerData> units = data.getUnits();
        if (units != null) {
            for (ControllerData unit : units) {
                if (unit != null && unit.getUnitId() != null) {
                    map.put(unit.getUnitId(), unit);
                }
            }
        }
        mAdRequestData = data;
        mAdMap = Collections.unmodifiableMap(map);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public AdRequestData getAdRequestData() {
        return mAdRequestData;
    }

    /**
     * Every placement's chain by unit id.
     */
    @NonNull
    public Map<String, ControllerData> getAdMap() {
        return mAdMap;
    }

    @Nullable
    public ControllerData getControllerData(@NonNull String unitId) {
        ControllerData data = mAdMap.get(unitId);
        return data == null ? null : data.clone();
    }

    /**
     * The placement id of the first step of any chain on this network; "" when none is.
     */
    @NonNull
    public String getPlacementId(int adPlatformId) {
        AdData adData = firstOf(adPlatformId);
        return adData == null ? "" : adData.getPlacementId();
    }

    /**
     * The app id of the first step of any chain on this network; "" when none is.
     */
    @NonNull
    public String getAppId(int adPlatformId) {
        AdData adData = firstOf(adPlatformId);
        return adData == null ? "" : adData.getAppId();
    }

    @Nullable
    private AdData firstOf(int adPlatformId) {
        for (ControllerData data : mAdMap.values()) {
            for (AdData adData : data.getAdList()) {
                if (adData != null && adData.getPlatform() == adPlatformId) {
                    return adData;
                }
            }
        }
        return null;
    }
}
