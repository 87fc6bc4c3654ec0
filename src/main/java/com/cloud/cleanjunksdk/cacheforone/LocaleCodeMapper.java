package com.cloud.cleanjunksdk.cacheforone;

import com.cloud.cleanjunksdk.cache.LocaleMapper;

/**
 * The one-app cache scan's name for LocaleMapper.
 */
public final class LocaleCodeMapper {

    public static String toLanguageCode(String localeTag) {
        return LocaleMapper.toDbLanguage(localeTag);
    }
}
