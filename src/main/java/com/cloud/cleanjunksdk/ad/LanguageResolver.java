/*
 * Picks the language code used to select labels in the cache database. It reads the app's locale
 * through CleanTask's context, normalizes it with LocaleInfo and maps it to an entry of
 * SUPPORTED_LANGUAGES, with Chinese split by region and English as the fallback.
 */
package com.cloud.cleanjunksdk.ad;

import com.cloud.cleanjunksdk.task.CleanTask;

/**
 * 将SDK语言转换，本地语言 - 本地有垃圾描述
 * 
 */
public final class LanguageResolver {

    /**
     * 本地支持语言
     */
    public static String[] SUPPORTED_LANGUAGES = { "ar", "de", "el", "es", "fr",
            "hu", "in", "it", "iw", "ja", "ko", "nb", "nl", "pl", "pt", "ru", "sk",
            "en", "th", "tr", "uk", "vi" };

    /**
     * 获取本地语言
     */
    public static String resolveLanguage() {
        // Both start as LocaleInfo's sentinels, so the checks below always pass when a context
        // exists and the real locale replaces them.
        String language = LocaleInfo.LANGUAGE_DEFAULT;
        String country = LocaleInfo.COUNTRY_DEFAULT;
        // With no context the sentinels remain, LocaleInfo keeps "language_default", and
        // toSupportedLanguage turns it into "en".
        if (language.equalsIgnoreCase(LocaleInfo.LANGUAGE_DEFAULT)
                && CleanTask.getAppContext() != null) {
            language = CleanTask.getAppContext().getResources()
                    .getConfiguration().locale.getLanguage();
        }

        if (country.equalsIgnoreCase(LocaleInfo.COUNTRY_DEFAULT)
                && CleanTask.getAppContext() != null) {
            country = CleanTask.getAppContext().getResources()
                    .getConfiguration().locale.getCountry();
        }

        // LocaleInfo rewrites "he" to "iw" and "id" to "in", matching the legacy codes in
        // SUPPORTED_LANGUAGES.
        LocaleInfo li = new LocaleInfo(language, country);
        String supportedLang = li.language;
        // Chinese becomes "zh_TW" or "zh_CN"; any other region returns plain "zh", which skips the
        // supported-list check.
        if ("zh".equals(supportedLang)) {
            if (li.country.equals("TW")) {
                supportedLang = supportedLang + "_TW";
            } else {
                if (li.country.equals("CN")) {
                    supportedLang = supportedLang + "_CN";
                }
            }
        } else {
            supportedLang = toSupportedLanguage(supportedLang);
        }

        return supportedLang;
    }

    /**
     * 返回本地支持语言
     */
    public static String toSupportedLanguage(String language) {
        // Matching ignores case but returns the list's own spelling; e.g. "DE" gives "de", while
        // "cs" is absent and gives "en".
        for (String lang : SUPPORTED_LANGUAGES) {
            if (lang.equalsIgnoreCase(language)) {
                return lang;
            }
        }

        return "en";
    }
}
