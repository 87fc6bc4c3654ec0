package com.cloud.cleanjunksdk.cache;

import android.text.TextUtils;

/**
 * Maps a locale tag such as "pt-BR" or "zh-TW" to the language code the rule database keys its
 * texts by: the language itself, "tw" for Chinese in Taiwan and Hong Kong, "cn" for other Chinese,
 * and "en" when there is none.
 */
public final class LocaleMapper {

    public static String toDbLanguage(String localeTag) {
        if (TextUtils.isEmpty(localeTag)) {
            return "en";
        }
        String[] parts = localeTag.split("[-_]");
        String language = LowerCaseUtil.toLowerCase(parts[0]);
        if ("zh".equals(language)) {
            String country = parts.length > 1 ? parts[1] : "";
            return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) ? "tw" : "cn";
        }
        if ("id".equals(language)) {
            return "in";
        }
        return language;
    }
}
