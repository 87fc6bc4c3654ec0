/*
 * Static helpers for feedback mail, store pages, install facts, SDK level checks, device features,
 * text highlighting and an A/B group. assignAbGroup picks the group and stores it through
 * ABPreferences, and reportAbGroup reads it back through ABPreferences. sendFeedback and
 * openStorePage swallow their failures.
 */
package com.file.explorer.foundation.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.tools.AppUtil;
import com.file.explorer.foundation.R;
import com.file.explorer.foundation.preference.ABPreferences;

import java.util.HashMap;
import java.util.Random;

@SuppressWarnings("WeakerAccess")
public final class Utils {

    /**
     * Opens a mail composer addressed to R.string.feedback_email with the subject "<version>
     * Feedback" (two spaces), e.g. "2.1  Feedback". rate and the flag only shape the body, which
     * EvaluationUtil builds with <br/> breaks. Nothing starts when no app resolves the intent, and
     * every exception is ignored.
     */
    public static void sendFeedback(final Context context, final float rate, final boolean feedbackBlancAfterLowRating) {
        try {
            String version = AppUtil.getAppVersion(context);
            final String feedbackTitle = version + "  Feedback";

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html")
                    .setData(Uri.parse("mailto:"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)})
                    .putExtra(Intent.EXTRA_SUBJECT, feedbackTitle);

            String mark = "<br/>";
            String feedback = EvaluationUtil.buildDebugInfo(context, rate, feedbackBlancAfterLowRating, mark);
            // DeviceUtil.isRawHtmlPreferred decides whether the raw HTML string or a Spanned
            // parsed from it goes into EXTRA_TEXT.
            if (DeviceUtil.isRawHtmlPreferred(context)) {
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
            } else {
                Spanned spanned = Html.fromHtml(feedback);
                intent.putExtra(Intent.EXTRA_TEXT, spanned);
            }


            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Milliseconds since the epoch at first install, or 0 if the package lookup fails.
     */
    public static long getInstallTimestamp(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        long installTime = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installTime;
    }

    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * Open app store and entry the app detail page.
     *
     * @param appPackage App main package name.
     */
    public static void openStorePage(Context context, String appPackage) {
        // First targets the store app through setPackage. If that start throws for any reason, the
        // web details page for the same package is tried, and a failure there is ignored.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setData(Uri.parse("market://details?id=" + appPackage))
                    .setPackage("com.android.vending"));
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
            } catch (Exception ignore) {
            }
        }
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isPieOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean hasWifi(Context context) {
        return hasSystemFeature(context, PackageManager.FEATURE_WIFI);
    }

    public static boolean hasSystemFeature(Context context, String feature) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(feature);
    }

    public static boolean isActivityAlive(Activity activity) {
        return !(activity == null || activity.isDestroyed() || activity.isFinishing());
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach for an implicit intent.
        boolean hasActivity = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        return hasActivity;
    }

    /**
     * True until the app's first update, since the install and update times are equal only before
     * then. False if the lookup fails.
     */
    public static boolean isNewInstall(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWatch(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH;
    }

    public static void highlightText(TextView textView, String sourceString, String targetString,
                                     String textColor) {
        // Colors only the first occurrence. Example: source "Free 2 GB" and target "2 GB" give
        // start 5 and end 9. A missing target (start -1) or an empty one (start 0, end 0) leaves
        // the view untouched. textColor must be a format Color.parseColor accepts, or it throws.
        int startIndex = sourceString.indexOf(targetString);
        int endIndex = startIndex + targetString.length();
        if (endIndex != 0 && startIndex != -1) {
            SpannableStringBuilder spanString = new SpannableStringBuilder(sourceString);
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(Color.parseColor(textColor));
            // EXCLUSIVE_INCLUSIVE makes text inserted right after the highlight take the color
            // too.
            spanString.setSpan(colorSpan, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spanString);
        }
    }

    /**
     * Acts only while the stored group is negative. The random 0 or 1 is stored through
     * ABPreferences before the event is sent and is mapped to "A" or "B". The event also reports
     * new_users or old_users, based on isNewInstall.
     */
    public static void assignAbGroup(Context context) {
        int ifGroupA = ABPreferences.getFirstOpenGroup(context);
        if (ifGroupA < 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            String group= null;
            Random random=new Random();
            int number=random.nextInt(2);
            ABPreferences.setFirstOpenGroup(context,number);
            if(number==0){
                group="A";
            }else if(number==1){
                group="B";
            }
            String who = isNewInstall(context) ? "new_users" : "old_users";
            map.put("group", group);
            map.put("who", who);
            StatisUtils.sendEventWithParams(context, "new_and_old_users_first_open", map);
        }
    }
    /**
     * Group zero maps to "A" and group one to "B". With neither, nothing is passed to
     * FirebaseEvent.
     */
    public static void reportAbGroup(Context context) {
        String abGroup = null;
        if (ABPreferences.isGroupZero(context)) {
            abGroup = "A";
        } else if (ABPreferences.isGroupOne(context)) {
            abGroup = "B";
        }

        if (!TextUtils.isEmpty(abGroup)) {
            FirebaseEvent.y().C("User_Group", abGroup);
        }
    }
}
