/*
 * Reads a three-number bidding parameter set from Firebase Remote Config and hands it to one
 * static callback. getInstance creates the singleton, which sets firebaseConfig and the 6-hour
 * minimum fetch interval; until then firebaseConfig is null. setCallBack stores the callback and
 * calls fetch. fetch either replays the activated values within 6 hours of the last successful
 * fetch or starts at most one fetchAndActivate at a time.
 */
package com.file.explorer.manager.space.clean.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取 Firebase 远程配置中的竞价参数
 */
public class RemoteConfig {

    public static final String TAG = "RemoteConfig";
    public static volatile RemoteConfig instance;
    public static FirebaseRemoteConfig firebaseConfig;

    // 缓存相关变量
    public static final long fetchIntervalSeconds = TimeUnit.HOURS.toSeconds(6); // 6小时缓存
    public static volatile boolean fetching = false;
    /**
     * Starts at 0, so the first isCacheValid is false and the first fetch goes to the network.
     */
    public static volatile long lastFetchTime = 0;
    public static RemoteConfigCallBack callBack;

    public RemoteConfig() {
        firebaseConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .build();
        firebaseConfig.setConfigSettingsAsync(configSettings);
    }

    public static boolean isCacheValid() {
        // Example: after a successful fetch at time T ms, the cache counts as valid until T +
        // 21,600,000 ms.
        return System.currentTimeMillis() - lastFetchTime < TimeUnit.SECONDS.toMillis(fetchIntervalSeconds);
    }

    public static RemoteConfig getInstance() {
        // Double-checked locking; instance is volatile, so another thread never sees a partly
        // built object.
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public static String getString(String key) {
        return firebaseConfig.getString(key);
    }

    public static double[] parseParams(String jsonStr) {
        // Keys are read in order, so a missing key keeps the defaults from there on. For example,
        // {"p1":2} gives [2.0, 1.0, 1.0], and text that is not JSON gives [1.0, 1.0, 1.0].
        double[] ret = new double[]{1.0, 1.0, 1.0}; // 默认值
        try {
            JSONObject json = new JSONObject(jsonStr);
            ret[0] = json.getDouble("p1");
            ret[1] = json.getDouble("p2");
            ret[2] = json.getDouble("p3");
        } catch (JSONException e) {
            // 解析失败使用默认值
        }
        return ret;
    }

    public static void fetch() {
        // 检查缓存有效性
        if (isCacheValid()) {
            // Reached only after a successful fetch has set lastFetchTime, which needs
            // firebaseConfig, so the static field is set here. The value comes from the activated
            // config without a network request.
            String cachedJson = getString("FB_bidding_config_v6_1");
            if (cachedJson != null && callBack != null) {
                callBack.onResult(parseParams(cachedJson));
            }
            return;
        }

        // 避免重复请求
        if (fetching || firebaseConfig == null) {
            return;
        }

        fetching = true;

        // Within the cache time the callback gets the cached values; otherwise it fires only when
        // fetch-and-activate succeeds and a callback has been set;
        // failures report nothing. A finished fetch allows the next one; a successful one starts
        // the cache time.
        firebaseConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // Cleared before the success check, so a failed fetch does not block the next attempt.
            fetching = false;
            if (task.isSuccessful()) {
                lastFetchTime = System.currentTimeMillis();
                String configJson = getString("FB_bidding_config_v6_1");
                if (configJson != null && callBack != null) {
                    double[] data = parseParams(configJson);
                    if (data != null) {
                        callBack.onResult(data);
                    }
                }
            }
        });
    }

    /**
     * Replaces the one static callback for every user of the class and at once delivers the cached
     * values or starts a fetch.
     */
    public void setCallBack(RemoteConfigCallBack callBack) {
        RemoteConfig.callBack = callBack;
        fetch();
    }
}
