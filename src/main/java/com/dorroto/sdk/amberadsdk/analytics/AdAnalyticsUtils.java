package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.module.ModuleConfig;
import com.dorroto.sdk.amberadsdk.utils.NetUtil;

import java.util.HashMap;

/**
 * The parameters every SDK analytics event starts from.
 */
public class AdAnalyticsUtils {

    /**
     * For value (revenue) events: the app's ad id and the SDK version.
     */
    @NonNull
    public static HashMap<String, String> getValueEventParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        String appId = AmberAdSdk.getInstance().getAppID();
        params.put("app_id", appId == null ? "" : appId);
        params.put("sdk_version", ModuleConfig.getInstance().getMaxVersionCodeStr());
        return params;
    }

    /**
     * For the other events: the same plus the network type.
     */
    @NonNull
    public static HashMap<String, String> getDefaultHashMap(@NonNull Context context) {
        HashMap<String, String> params = getValueEventParamsMap();
        String net = NetUtil.getNetTypeName(context);
        params.put("net", net == null ? "" : net);
        return params;
    }
}
