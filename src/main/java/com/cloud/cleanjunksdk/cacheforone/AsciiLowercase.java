/*
 * Lowercases only the ASCII letters A to Z and leaves every other character unchanged, including
 * accented and other non-ASCII letters.
 */
package com.cloud.cleanjunksdk.cacheforone;

import android.text.TextUtils;

/**
 * ascii转换
 */
public final class AsciiLowercase {
    public static String lowerCase(String str) {
        // A null or empty string is returned as it is.
        if (TextUtils.isEmpty(str))
            return str;
        char[] chars = str.toCharArray();
        if (chars == null)
            return str;
        for (int i = 0; i < chars.length; i++) {
            int t = (int) chars[i];
            if (t >= 'A' && t <= 'Z') {
                // Upper and lower case ASCII letters are 32 apart, so 'A' (65) becomes 'a' (97).
                t += 32;
                chars[i] = (char) t;
            }
        }
        str = String.valueOf(chars);
        return str;
    }
}
