package com.file.explorer.extra.ad;

import android.content.Context;
import android.text.TextUtils;

import com.file.explorer.extra.R;
import com.file.explorer.foundation.utils.StatisUtils;

public class AdUtils {
    /**
     * Maps a page string resource to a short event prefix; returns null for any other value.
     * Throws if str is null.
     */
    public static String getPagePrefix(Context context, String str) {
        if (str.equals(context.getString(R.string.PFM_ResultPage_Clean_native)) ||
                str.equals(context.getString(R.string.PFM_ResultPage_Clean_interstitial))) {
            return "clean";
        } else if (str.equals(context.getString(R.string.PFM_ResultPage_Boost_native)) ||
                str.equals(context.getString(R.string.PFM_ResultPage_Boost_interstitial))) {
            return "boost";
        } else if (str.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_native)) ||
                str.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_interstitial))) {
            return "saver";
        } else if (str.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_native)) ||
                str.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_interstitial))) {
            return "cooler";
        } else if (str.equals(context.getString(R.string.PFM_ResultPage_Security_native)) ||
                str.equals(context.getString(R.string.PFM_ResultPage_Security_interstital))) {
            return "security";
        }
        return null;
    }

    public static void trackEvent(Context context, String str, String str2, String str3) {
        // The event name is prefix plus suffix, for example "clean" + "_native_click" gives
        // "clean_native_click".
        str = getPagePrefix(context, str);
        // Strings with no matching prefix are not tracked.
        if (!TextUtils.isEmpty(str)) {
            StatisUtils.sendEventWithParam(context, str + str2, "from", str3);
        }
    }
}
