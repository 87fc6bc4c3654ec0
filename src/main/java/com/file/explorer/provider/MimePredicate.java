package com.file.explorer.provider;

import com.file.explorer.foundation.bean.DocumentField;

/**
 * Mime type matching with wildcards (a type such as "image/*" or any type), and the document type
 * of a mime type.
 */
public final class MimePredicate {
    /** Types whose documents can show a thumbnail. */
    public static final String[] THUMBNAIL_TYPES = new String[]{"image/*", "video/*",
            FileExplorerContract.DocumentCompat.APK_MIME_TYPE};
    /** Types that a system viewer should open in preference to other apps. */
    public static final String[] SYSTEM_PREFERRED = new String[]{"image/*", "video/*", "audio/*"};

    private MimePredicate() {
    }

    /**
     * The DocumentField type (0 folder ... 6 other file) of a mime type.
     */
    public static int getType(String mimeType) {
        return DocumentField.typeOf(mimeType, null);
    }

    public static boolean matches(String[] filters, String mimeType) {
        if (filters == null || mimeType == null) {
            return false;
        }
        for (String filter : filters) {
            if (matches(filter, mimeType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matches(String filter, String mimeType) {
        if (filter == null || mimeType == null) {
            return false;
        }
        if ("*/*".equals(filter) || filter.equals(mimeType)) {
            return true;
        }
        if (filter.endsWith("/*")) {
            return mimeType.regionMatches(true, 0, filter, 0, filter.indexOf('/') + 1);
        }
        return false;
    }
}
