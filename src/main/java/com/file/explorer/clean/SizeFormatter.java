/*
 * Turns byte counts into readable text with a unit. formatSizeWithFlags picks decimal or binary
 * steps and divides by the largest unit the size reaches. It formats the result to two decimals,
 * passes the text through trimZeros, and returns the value and unit separately as a UnitSize;
 * formatSize is the same call with FLAG_ROUND. formatBytes always uses binary steps and returns
 * one string with both decimals kept.
 */
package com.file.explorer.clean;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class SizeFormatter {

    public static final int FLAG_SHORT = 0x00000001;
    public static final int FLAG_LONG = 0x00000002;

    public static final int FLAG_ROUND = 0x00000004;
    public static final int FLAG_BINARY = 0x00000008;

    public static final DecimalFormat DECIMAL_FORMAT =
            new DecimalFormat("0.00");

    public static UnitSize formatSize(long size) {
        return formatSizeWithFlags(size, FLAG_ROUND);
    }

    /**
     * Without FLAG_BINARY the base is 1000. For example, 1,500,000 is below 1000^3 but reaches
     * 1000^2, giving 1.5, then "1.50", then "1.5" MB. Zero and negative sizes skip scaling and
     * come back as the raw number with "B". Both cubes fit in an int: 1024^3 is 1,073,741,824.
     */
    public static UnitSize formatSizeWithFlags(long size, int flags) {
        final int base = (flags & FLAG_BINARY) != 0 ? 1024 : 1000;
        if (size <= 0L)
            return UnitSize.of(String.valueOf(size), "B");
        final int gb = base * base * base;
        final int mb = base * base;
        if ((size / gb) > 0L) {
            double result = ((double) size / gb);
            return UnitSize.of(trimZeros(DECIMAL_FORMAT.format(result)), "GB");
        }
        if ((size / mb) > 0L) {
            double result = ((double) size / mb);
            return UnitSize.of(trimZeros(DECIMAL_FORMAT.format(result)), "MB");
        }
        if ((size / base) > 0L) {
            double result = ((double) size / base);
            return UnitSize.of(trimZeros(DECIMAL_FORMAT.format(result)), "KB");
        } else {
            double result = ((double) size);
            return UnitSize.of(trimZeros(DECIMAL_FORMAT.format(result)), "B");
        }
    }

    /**
     * Steps are always 1024 and zeros are not trimmed, so 1536 becomes "1.50 KB".
     */
    public static String formatBytes(long size) {
        if (size <= 0)
            return size + " B";
        final long gb = 1 << 30;
        final long mb = 1 << 20;
        final long kb = 1 << 10;
        if ((size / gb) > 0)
            return DECIMAL_FORMAT.format((size / ((double) gb))) + " GB";
        else if ((size / mb) > 0)
            return DECIMAL_FORMAT.format((size / ((double) mb))) + " MB";
        else if ((size / kb) > 0)
            return DECIMAL_FORMAT.format((size / ((double) kb))) + " KB";
        else
            return DECIMAL_FORMAT.format((double) size) + " B";
    }

    /**
     * Returns null for null or empty text. Trailing zeros, then a trailing dot, are removed only
     * when a dot appears after the first character, so "2.00" becomes "2" while "100" stays as is.
     */
    public static String trimZeros(String text) {
        if (TextUtils.isEmpty(text))
            return null;
        if (text.indexOf(".") > 0) {
            text = text.replaceAll("0+?$", "");// remove all follow zeros
            text = text.replaceAll("[.]$", "");// remove dot
            return text;
        }
        return text;
    }

    public static class UnitSize {
        public final String value;
        public final String unit;

        public UnitSize(String value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        public static UnitSize of(String size, String unit) {
            return new UnitSize(size, unit);
        }
    }
}
