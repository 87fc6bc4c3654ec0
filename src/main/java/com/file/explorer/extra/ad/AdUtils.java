/*
 * Turns result-page ad unit ids, which come from string resources, into short page prefixes and
 * sends analytics events named prefix plus suffix, each with a "from" parameter.
 */
package com.file.explorer.extra.ad;

import android.content.Context;
import android.text.TextUtils;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.utils.StatisUtils;

public class AdUtils {
    /**
     * Maps a page string resource to a short event prefix; returns null for any other value.
     * Throws if unitId is null.
     */
    public static String getPagePrefix(Context context, String unitId) {
        // Each pair is the native and the interstitial unit of one result page, so both ad types
        // share a prefix; e.g. the clean native id with suffix "_native_click" becomes the event
        // "clean_native_click".
        if (unitId.equals(context.getString(R.string.PFM_ResultPage_Clean_native)) ||
                unitId.equals(context.getString(R.string.PFM_ResultPage_Clean_interstitial))) {
            return "clean";
        } else if (unitId.equals(context.getString(R.string.PFM_ResultPage_Boost_native)) ||
                unitId.equals(context.getString(R.string.PFM_ResultPage_Boost_interstitial))) {
            return "boost";
        } else if (unitId.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_native)) ||
                unitId.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_interstitial))) {
            return "saver";
        } else if (unitId.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_native)) ||
                unitId.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_interstitial))) {
            return "cooler";
        } else if (unitId.equals(context.getString(R.string.PFM_ResultPage_Security_native)) ||
                unitId.equals(context.getString(R.string.PFM_ResultPage_Security_interstital))) {
            return "security";
        }
        return null;
    }

    /**
     * eventSuffix is appended directly to the prefix, so it should carry its own leading
     * underscore, as the callers' "_native_show" does.
     */
    public static void trackEvent(Context context, String unitId, String eventSuffix, String from) {
        String prefix = getPagePrefix(context, unitId);
        // Unit ids with no matching prefix are not tracked.
        if (!TextUtils.isEmpty(prefix)) {
            StatisUtils.sendEventWithParam(context, prefix + eventSuffix, "from", from);
        }
    }
}
