package com.dorroto.sdk.amberadsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Opens a flow ad's click target; a store link gets the campaign as its referrer.
 */
public class FlowAdUtils {

    public static boolean handleClickIntent(@Nullable Context context, @Nullable String url,
                                            @Nullable String referrerCampaign) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(referrerCampaign) && ("market".equals(uri.getScheme())
                || "play.google.com".equals(uri.getHost()))) {
            uri = uri.buildUpon().appendQueryParameter("referrer", referrerCampaign).build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AmberAdLog.w("no activity for " + url);
            return false;
        }
    }
}
