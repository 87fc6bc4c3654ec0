package com.cloud.cleanjunksdk.cache;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Checks a rule path against storage. A rule with a pattern matches the first entry directly
 * under the path whose name fits the pattern (case ignored); one without matches the path itself.
 * The match becomes the rule's clean path and its size the rule's size.
 */
public final class FileAccessChecker {

    public static boolean checkPattern(PathBean pathBean, String path) {
        File match = find(path, pathBean.isRegex() ? pathBean.getRegexPattern() : null);
        if (match == null) {
            return false;
        }
        pathBean.setCleanPath(match.getAbsolutePath());
        pathBean.setSize(FileSizeCalc.getFolderSize(match));
        return true;
    }

    /**
     * The file the rule matches under path, or null.
     */
    public static File find(String path, String pattern) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File base = new File(path);
        if (TextUtils.isEmpty(pattern)) {
            return base.exists() ? base : null;
        }
        File[] children = base.listFiles();
        if (children != null) {
            Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            for (File child : children) {
                if (regex.matcher(child.getName()).matches()) {
                    return child;
                }
            }
        }
        return null;
    }
}
