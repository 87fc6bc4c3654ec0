package com.file.explorer.foundation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Device facts the feedback mail depends on.
 */
public final class DeviceUtil {

    public static final String GMAIL_PACKAGE = "com.google.android.gm";

    private DeviceUtil() {
    }

    /**
     * Whether the mail body should go as raw HTML text rather than as a Spanned: Gmail, the
     * default mail app on most devices, renders a Spanned; other mail apps get the HTML itself.
     */
    public static boolean isRawHtmlPreferred(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        return !GMAIL_PACKAGE.equals(info.activityInfo.packageName);
    }
}
