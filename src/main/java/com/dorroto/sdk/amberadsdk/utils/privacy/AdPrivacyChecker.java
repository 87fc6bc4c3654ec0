package com.dorroto.sdk.amberadsdk.utils.privacy;

import android.content.Context;

import com.renrafen.lib.statistical.privacy.PrivacyManager;

/**
 * Thr privacy checker of 'ads'
 */
public class AdPrivacyChecker {

    /**
     * If the user agrees authorize data collection
     *
     * @param context the context
     * @return true if agree authorize data collection, false other wise
     */
    public static boolean isAgreeAuthorizeDataCollection(final Context context) {
        // EEA users count as agreeing only after an explicit consent; everyone else counts as
        // agreeing unless they have explicitly refused.
        if (isEEAUser(context)) {
            return PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context);
        } else {
            return !PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context);
        }
    }

    /**
     * if the user in the EEA area
     *
     * @param context the context
     * @return true if the user in the EEA area, false other wise
     */
    public static boolean isEEAUser(final Context context) {
        // Delegates to EEAUserChecker, so this and the consent rule above share one answer.
        return EEAUserChecker.isEEAUser(context);
    }
}
