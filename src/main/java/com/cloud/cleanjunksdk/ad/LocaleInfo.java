/*
 * Normalizes a language and country pair and assigns it a numeric language id. The constructor
 * compares the given language, ignoring case, against the code constants here. COUNTRY_DEFAULT and
 * LANGUAGE_DEFAULT are sentinels that LanguageResolver replaces with the device locale. The public
 * instance fields hold the normalized result for callers to read.
 */
package com.cloud.cleanjunksdk.ad;

/**
 * 获取，国家，语言信息
 * 
 */
public final class LocaleInfo {

    /**
     * The constructor compares the given language against these values ignoring case.
     */
    public static String LANG_SLOVAK = "sk";
    public static String LANG_ARABIC = "ar";
    public static String LANG_DUTCH = "nl";
    public static String LANG_NORWEGIAN_BOKMAL = "nb";
    public static String LANG_POLISH = "pl";
    public static String LANG_CROATIAN = "hr";
    public static String LANG_CZECH = "cs";
    public static String LANG_MALAY = "ms";
    public static String LANG_SERBIAN = "sr";
    public static String LANG_BULGARIAN = "bg";
    public static String LANG_DANISH = "da";

    /**
     * 国家 标识
     */
    public static String COUNTRY_DEFAULT = "country_default";
    /**
     * Region codes that split Chinese, Spanish and Portuguese into separate ids.
     */
    public static String COUNTRY_CHINA = "CN";
    public static String COUNTRY_TAIWAN = "TW";
    public static String COUNTRY_USA = "US";
    public static String COUNTRY_BRAZIL = "BR";

    /**
     * 语言 标识
     */
    public static String LANGUAGE_DEFAULT = "language_default";
    public static String LANG_ENGLISH = "en";
    public static String LANG_GERMAN = "de";
    public static String LANG_SPANISH = "es";
    public static String LANG_FRENCH = "fr";
    public static String LANG_HUNGARIAN = "hu";
    public static String LANG_ITALIAN = "it";
    public static String LANG_KOREAN = "ko";
    public static String LANG_PORTUGUESE = "pt";
    public static String LANG_ROMANIAN = "ro";
    public static String LANG_RUSSIAN = "ru";
    public static String LANG_TURKISH = "tr";
    public static String LANG_VIETNAMESE = "vi";
    public static String LANG_CHINESE = "zh";
    public static String LANG_GREEK = "el";
    /**
     * Legacy and current forms of Hebrew and Indonesian get distinct ids, but the current form is
     * rewritten to the legacy code.
     */
    public static String LANG_HEBREW_LEGACY = "iw";
    public static String LANG_HEBREW = "he";
    public static String LANG_INDONESIAN_LEGACY = "in";
    public static String LANG_INDONESIAN = "id";
    public static String LANG_JAPANESE = "ja";
    public static String LANG_THAI = "th";
    public static String LANG_UKRAINIAN = "uk";

    /**
     * Holds the language as given, in its original case, except that "he" and "id" become "iw" and
     * "in".
     */
    public String language = "";
    public String country = "";
    /**
     * 1 for any language without its own branch, English included; Chinese with an unmatched
     * region also keeps 1.
     */
    public int langId = 0;

    public boolean valid = false;

    public LocaleInfo(String language, String country) {
        // language must be non-null, since the branches call equalsIgnoreCase on it.
        this.language = language;
        // A null country becomes empty, which then matches no region code.
        this.country = country != null ? country : "";
        this.langId = 1;

        // The chain tests one language at a time; the first match sets the id and skips the rest.
        if (this.language.equalsIgnoreCase(LANG_GERMAN)) {
            this.langId = 2;
        } else if (this.language.equalsIgnoreCase(LANG_GREEK)) {
            this.langId = 3;
        } else if (this.language.equalsIgnoreCase(LANG_SPANISH)) {
            // Spanish: "US" gives 4 and any other region 5; Portuguese below does the same with
            // "BR", 16 versus 17.
            if (this.country.equalsIgnoreCase(COUNTRY_USA))
                this.langId = 4;
            else
                this.langId = 5;
        } else if (this.language.equalsIgnoreCase(LANG_FRENCH)) {
            this.langId = 6;
        } else if (this.language.equalsIgnoreCase(LANG_HEBREW_LEGACY)) {
            // "iw" keeps its code with id 7, while "he" is rewritten to "iw" and gets 8, so the id
            // still tells which form was passed.
            this.langId = 7;
        } else if (this.language.equalsIgnoreCase(LANG_HEBREW)) {
            this.language = LANG_HEBREW_LEGACY;
            this.langId = 8;
        } else if (this.language.equalsIgnoreCase(LANG_HUNGARIAN)) {
            this.langId = 9;
        } else if (this.language.equalsIgnoreCase(LANG_INDONESIAN_LEGACY)) {
            // Same scheme for Indonesian: "in" gets 11, while "id" is rewritten to "in" and gets
            // 12.
            this.langId = 11;
        } else if (this.language.equalsIgnoreCase(LANG_INDONESIAN)) {
            this.language = LANG_INDONESIAN_LEGACY;
            this.langId = 12;
        } else if (this.language.equalsIgnoreCase(LANG_ITALIAN)) {
            this.langId = 13;
        } else if (this.language.equalsIgnoreCase(LANG_JAPANESE)) {
            this.langId = 14;
        } else if (this.language.equalsIgnoreCase(LANG_KOREAN)) {
            this.langId = 15;
        } else if (this.language.equalsIgnoreCase(LANG_PORTUGUESE)) {
            if (this.country.equalsIgnoreCase(COUNTRY_BRAZIL))
                this.langId = 16;
            else
                this.langId = 17;
        } else if (this.language.equalsIgnoreCase(LANG_ROMANIAN)) {
            this.langId = 18;
        } else if (this.language.equalsIgnoreCase(LANG_RUSSIAN)) {
            this.langId = 19;
        } else if (this.language.equalsIgnoreCase(LANG_SLOVAK)) {
            this.langId = 21;
        } else if (this.language.equalsIgnoreCase(LANG_THAI)) {
            this.langId = 22;
        } else if (this.language.equalsIgnoreCase(LANG_TURKISH)) {
            this.langId = 23;
        } else if (this.language.equalsIgnoreCase(LANG_UKRAINIAN)) {
            this.langId = 24;
        } else if (this.language.equalsIgnoreCase(LANG_VIETNAMESE)) {
            this.langId = 25;
        } else if (this.language.equalsIgnoreCase(LANG_CHINESE)) {
            // Chinese only gets an id for "CN" (26) or "TW" (27); e.g. "zh" with "HK" keeps id 1.
            if (this.country.equalsIgnoreCase(COUNTRY_CHINA))
                this.langId = 26;
            else if (this.country.equalsIgnoreCase(COUNTRY_TAIWAN))
                this.langId = 27;
        } else if (this.language.equalsIgnoreCase(LANG_ARABIC)) {
            this.langId = 28;
        } else if (this.language.equalsIgnoreCase(LANG_DUTCH)) {
            this.langId = 29;
        } else if (this.language.equalsIgnoreCase(LANG_NORWEGIAN_BOKMAL)) {
            this.langId = 31;
        } else if (this.language.equalsIgnoreCase(LANG_POLISH)) {
            this.langId = 32;
        } else if (this.language.equalsIgnoreCase(LANG_CROATIAN)) {
            this.langId = 33;
        } else if (this.language.equalsIgnoreCase(LANG_CZECH)) {
            this.langId = 34;
        } else if (this.language.equalsIgnoreCase(LANG_MALAY)) {
            this.langId = 35;
        } else if (this.language.equalsIgnoreCase(LANG_SERBIAN)) {
            this.langId = 36;
        } else if (this.language.equalsIgnoreCase(LANG_BULGARIAN)) {
            this.langId = 37;
        } else if (this.language.equalsIgnoreCase(LANG_DANISH)) {
            this.langId = 38;
        }
        if (this.langId == 39) {
            this.language = LANG_ENGLISH;
            this.country = "";
        }
    }
}
