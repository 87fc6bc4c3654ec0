/*
 * Builds a plain-text debug block listing device model, SDK level, app version and language,
 * optionally ending with a rating value.
 */
package com.file.explorer.foundation.utils;

import android.content.Context;
import android.os.Build;

import com.renrafen.lib.tools.AppUtil;

import java.util.Locale;

public class EvaluationUtil {

    /**
     * Every field ends with the separator except the last one. With separator "\n" and showRating
     * true, the text ends "Language：en\nRatings：4.0"; with showRating false it ends "Language：en".
     */
    public static String buildDebugInfo(Context context, float ratReason, boolean showRating, String separator) {
        String phoneModel = "";
        String language = "";
        // Reading the model and locale is wrapped so that a failure leaves them as empty strings
        // instead of aborting the whole text.
        try {
            phoneModel = android.os.Build.MODEL;
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }
        StringBuilder builder = new StringBuilder();
        // Five separators, then the header, then one more; with "\n" the header is preceded by
        // five line breaks and followed by one.
        String starDivider = String.format("%s%s%s%s%s--debug info--%s",
                separator, separator, separator, separator, separator, separator);
        builder.append(starDivider);
        String phoneModelVersion = String.format("Phone Model：%s%s", phoneModel, separator);
        builder.append(phoneModelVersion);
        String sysv = String.format("Sys Version：%s%s", Build.VERSION.SDK_INT, separator);
        builder.append(sysv);
        String appv = String.format("App Version：%s%s", AppUtil.getAppVersion(context), separator);
        builder.append(appv);
        if (showRating) {
            String languageSrt = String.format("Language：%s%s", language, separator);
            builder.append(languageSrt);
            String ratReasonStr = String.format("Ratings：%s", ratReason);
            builder.append(ratReasonStr);
        } else {
            String languageSrt = String.format("Language：%s", language);
            builder.append(languageSrt);
        }
        return builder.toString();
    }
}
