/*
 * Keeps two static parallel lists, supported locales and their display names, where index i in one
 * matches index i in the other; both are filled on first use. applyLocale works out the system
 * language's name, reads the user's "select_language" choice (defaulting to that name), and maps
 * the name back to a locale by index, falling back to English. It then writes that locale into the
 * context's resources configuration in place. wrapContext runs applyLocale and returns the same
 * context.
 */
package com.file.explorer.foundation.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.file.explorer.foundation.R;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Applies the language selected by the user to the resources of a context.
 */
public class LanguageUtil {
    /**
     * Shared by every caller and filled only once. The two lists must keep the same length and
     * order, or name-to-locale lookups point at the wrong language.
     */
    public static List<Locale> locales = new ArrayList<>();
    public static List<String> languageNames = new ArrayList<>();

    /**
     * No new context is created: the given context's resources are changed and the same object is
     * returned.
     */
    public static Context wrapContext(Context context) {
        applyLocale(context);
        return context;
    }

    //Returns the display name of the current system language if it is in the supported list, otherwise the first entry (English).
    //Chinese is resolved by country: CN, HK, otherwise TW.
    public static String getCurrentLanguageName(Context context, List<Locale> locales, List<String> languageNames) {
        Locale systemLocale = getCurrentLocale(context);//获取系统当前的语言
        String language = systemLocale.getLanguage();//获取当前的语言
        String country = systemLocale.getCountry();
        // The Chinese names come straight from string resources by country, without looking at the
        // passed lists. Any country other than CN or HK, including none, gives the zh_rTW name.
        if (systemLocale.getLanguage().equals("zh")) {//说明这个语言为中文
            String countryName = systemLocale.getCountry();
            if (countryName.equals("CN")) {
                return context.getString(R.string.language_zh_rCN);
            } else if (countryName.equals("HK")) {
                return context.getString(R.string.language_zh_rHK);
            } else {
                return context.getString(R.string.language_zh_rTW);
            }
        }
        // Matching uses the language code only. A system locale of pt_BR matches "pt" at index 5
        // and returns languageNames.get(5).
        for (int i = 0; i < locales.size(); i++) {//遍历出系统的语言，并且返回对应下标的name
            Locale locale = locales.get(i);
            String lan = locale.getLanguage();
            if (lan.equals(systemLocale.getLanguage())) {
                return languageNames.get(i);
            }
        }
        // Index 0 is English in getLanguageNames. An empty languageNames list would throw
        // IndexOutOfBoundsException here.
        return languageNames.get(0);//默认英文，如果系统语言不在以上名称里，默认英文
    }

    public static List<String> getLanguageNames(Context context) {
        // Once filled, the cached list is returned as is. The names keep the text resolved through
        // the context of the first call.
        if (languageNames.size() > 0) {
            return languageNames;
        }
        // The order must match getSupportedLocales entry for entry, since applyLocale turns a
        // name's index into a locale.
        languageNames.add(context.getString(R.string.language_en));
        languageNames.add(context.getString(R.string.language_id));
        languageNames.add(context.getString(R.string.language_ar));
        languageNames.add(context.getString(R.string.language_de));
        languageNames.add(context.getString(R.string.language_es));
        languageNames.add(context.getString(R.string.language_pt));
        languageNames.add(context.getString(R.string.language_ru));
        languageNames.add(context.getString(R.string.language_fr));
        languageNames.add(context.getString(R.string.language_ms));
        languageNames.add(context.getString(R.string.language_it));
        languageNames.add(context.getString(R.string.language_th));
        languageNames.add(context.getString(R.string.language_zh_rCN));
        languageNames.add(context.getString(R.string.language_zh_rHK));
        languageNames.add(context.getString(R.string.language_zh_rTW));
        return languageNames;
    }

    public static List<Locale> getSupportedLocales(Context context) {
        // Same lazy fill as the name list, and again never refreshed after the first call.
        if (locales.size() > 0) {
            return locales;
        }
        locales.add(new Locale("en"));
        locales.add(new Locale("id"));
        locales.add(new Locale("ar"));
        locales.add(new Locale("de"));
        locales.add(new Locale("es"));
        locales.add(new Locale("pt"));
        locales.add(new Locale("ru"));
        locales.add(new Locale("fr"));
        locales.add(new Locale("ms"));
        locales.add(new Locale("it"));
        locales.add(new Locale("th"));
        locales.add(new Locale("zh", "CN"));
        locales.add(new Locale("zh", "HK"));
        locales.add(new Locale("zh", "TW"));
        return locales;
    }

    /**
     * From API 24 the first entry of the locale list is used, and before that the single
     * deprecated locale field.
     */
    public static Locale getCurrentLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果系统版本为android7.0及以上
            locale = resources.getConfiguration().getLocales().get(0);
        } else {//If it is lower than android7.0
            locale = resources.getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Updates the resources of the given context with the selected language.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void applyLocale(Context context) {
        List<Locale> locales = getSupportedLocales(context);
        List<String> languageNames = getLanguageNames(context);
        String systemlanguageName = getCurrentLanguageName(context, locales, languageNames);//系统当前的语言
        // The stored value is a display name, not a locale code. With nothing stored, the system
        // language's name is used.
        String selectLanguage = PrefsProvider.get("app").getString("select_language", systemlanguageName);
        Locale locale;
        // Exact string match. A stored name that is missing from languageNames gives -1, which
        // selects Locale.ENGLISH. A name at index 2 selects locales.get(2), "ar".
        int languageIndex = languageNames.indexOf(selectLanguage);
        // The upper bound covers name and locale lists of different lengths.
        if (languageIndex >= 0 && languageIndex < locales.size()) {
            locale = locales.get(languageIndex);
        } else {
            locale = Locale.ENGLISH;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Sets both the primary locale and a one-entry locale list, then updateConfiguration
        // rewrites this context's resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//If it is android7.0 or later
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            context.createConfigurationContext(configuration);
            resources.updateConfiguration(configuration, dm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//If it is android4.2 or later,
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        } else {//If the android version is less than android4.2,
            // Before API 17 setLocale is not available, so the field is assigned directly.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, dm);
        }
    }
}
