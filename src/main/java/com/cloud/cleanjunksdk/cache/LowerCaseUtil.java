/*
 * Lowercases only the ASCII letters A to Z and leaves every other character unchanged, whatever
 * the device locale; null or empty input is returned as given.
 */
package com.cloud.cleanjunksdk.cache;

import android.text.TextUtils;

public final class LowerCaseUtil {

    /**
     * 字符中的大写字母转小写
     */
    public static String toLowerCase(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] chars = str.toCharArray();
        if (chars == null) {
            return str;
        }
        for (int i = 0; i < chars.length; i++) {
            char aChar = chars[i];
            if ('A' <= aChar && aChar <= 'Z') {
                // Adding 32 maps 'A' (65) to 'a' (97).
                chars[i] += 32;
            }
        }
        return String.valueOf(chars);
    }
}
